/*
 * Payment contract in which results come back through the given listener, not as return values.
 */
package com.evvidor.pay;

// 支付接口
public interface IPay
{
	void init(String appId, String appKey, IPayListener listener);

	void pay(String payCode, int paytype, IPayListener listener);

	void exit();
}
