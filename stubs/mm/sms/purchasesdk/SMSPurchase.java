package mm.sms.purchasesdk;

import android.content.Context;

/**
 * Stand-in for the MM SMS billing SDK (the SDK is not rebuilt). There is no billing service
 * behind it: init finishes and every order ends unpaid.
 */
public class SMSPurchase {
	private static final int INIT_FINISHED = 0;
	private static final int NOT_PAID = -1;

	private static SMSPurchase instance;

	public static SMSPurchase getInstance() {
		if (instance == null) {
			instance = new SMSPurchase();
		}
		return instance;
	}

	public static String getReason(int code) {
		return code == NOT_PAID ? "not paid: no billing service" : "unknown code " + code;
	}

	public void setAppInfo(String appId, String appKey, int type) {
	}

	public void smsInit(Context context, OnSMSPurchaseListener listener) {
		listener.onInitFinish(INIT_FINISHED);
	}

	public void smsOrder(Context context, String payCode, OnSMSPurchaseListener listener) {
		listener.onBillingFinish(NOT_PAID, null);
	}
}
