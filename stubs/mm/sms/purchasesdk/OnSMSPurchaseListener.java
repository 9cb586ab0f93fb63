package mm.sms.purchasesdk;

import java.util.HashMap;

/**
 * Stand-in for the MM SMS billing SDK's callback (the SDK is not rebuilt).
 */
public interface OnSMSPurchaseListener {
	void onInitFinish(int code);

	void onBillingFinish(int code, HashMap arg1);
}
