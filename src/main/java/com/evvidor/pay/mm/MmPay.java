/*
 * Adapts the SMSPurchase SDK to IPay. init registers the app id and key and initialises the SDK
 * with the Cocos2dx activity context, reporting completion through onInitFinished. pay places an
 * SMS order and reports the outcome through onPayEnd. Init exceptions are caught and printed,
 * while pay has no such guard.
 */
package com.evvidor.pay.mm;

import android.util.Log;

import com.evvidor.pay.IPay;
import com.evvidor.pay.IPayListener;

import java.util.HashMap;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import org.cocos2dx.lib.Cocos2dxActivity;

// 移动支付
public class MmPay implements IPay
{
	private final static String TAG = "MmPay"; 

	public MmPay()
	{
	}
	
	@Override
	public  void init(String appId, String appKey, final IPayListener listener)
	{
		SMSPurchase.getInstance().setAppInfo(appId, appKey, 1);

		try
		{
			SMSPurchase.getInstance().smsInit(Cocos2dxActivity.getContext(), new OnSMSPurchaseListener() 
			{		
				@Override
				public void onInitFinish(int code) 
				{
					// Called for every result code, so the listener cannot tell a failed
					// initialisation from a successful one.
					listener.onInitFinished();
				}
				
				@Override
				public void onBillingFinish(int code, HashMap arg1) 
				{
				}
			});
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}

	@Override
	public  void pay(final String payCode, final int paytype, final IPayListener listener)
	{
	     SMSPurchase.getInstance().smsOrder(Cocos2dxActivity.getContext(), payCode, new OnSMSPurchaseListener() 
	     {		
	    	 @Override
	    	 public void onInitFinish(int arg0) 
	    	 {
	    	 }
				
	    	 @Override
	    	 public void onBillingFinish(int code, HashMap arg1)
	    	 {
	    		// Stays false for any code other than 1001. The outcome is reported with the
	    		// caller's payCode and paytype, while the map's Paycode is only logged.
	    		boolean isSucess = false;
	    		if (code == 1001) ///支付成功的回调
	    		{
		    		String paycodex = "";
		    		if(arg1!=null){
			    		try{
			    			paycodex = (String) arg1.get("Paycode");
			    		}catch (Exception e) {
						}
		    		}
					isSucess = true;
					Log.d(TAG, "onBillingFinish＝＝＝＝＝＝＝支付成功！"+paycodex);	
				}
				else
				{			
					String result = SMSPurchase.getReason(code); 
					Log.d(TAG, "onBillingFinish＝＝＝＝＝＝＝result:" + result);	
				}					
	    		
	    		////要用回调返回
	    		listener.onPayEnd(payCode, paytype, isSucess);
	    	 }
	     });
	}
	
	@Override
	public void exit() 
	{
	}
}
