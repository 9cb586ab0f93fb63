/*
 * Callbacks a payment reports through. onPayEnd repeats the order's payCode and paytype so the
 * caller can match the result.
 */
package com.evvidor.pay;

// 支付回调，由游戏传入
public interface IPayListener
{
	void onInitFinished();

	void onPayEnd(String payCode, int paytype, boolean isSuccess);
}
