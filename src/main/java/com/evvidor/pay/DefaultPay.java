/*
 * Fallback payment for devices without a billing SDK. Each callback runs at once on the caller's
 * thread, and every order ends unpaid.
 */
package com.evvidor.pay;

// 默认支付：没有计费SDK，初始化即完成，支付总是失败
public class DefaultPay implements IPay
{
	@Override
	public void init(String appId, String appKey, IPayListener listener)
	{
		listener.onInitFinished();
	}

	@Override
	public void pay(String payCode, int paytype, IPayListener listener)
	{
		listener.onPayEnd(payCode, paytype, false);
	}

	@Override
	public void exit()
	{
	}
}
