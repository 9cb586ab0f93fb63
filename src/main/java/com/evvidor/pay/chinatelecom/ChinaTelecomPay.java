/*
 * Implements IPay with empty init, pay and exit bodies, so it does no payment work and never calls
 * the supplied listener.
 */
package com.evvidor.pay.chinatelecom;

import com.evvidor.pay.IPay;
import com.evvidor.pay.IPayListener;

public class ChinaTelecomPay implements IPay
{
	public static String TAG = "JavaHelper";
	
	@Override
	public void init(String appId, String appKey, final IPayListener listener) 
	{
	}
	

	@Override
	public void pay(final String payCode, final int paytype, final IPayListener listenr) 
	{
	}
	
	@Override
	public void exit() 
	{
	}

}
