/*
 * Tests which IPay the factory picks, and how MmPay and DefaultPay report results. Every listener
 * callback is logged as a string into calls, so one list comparison checks both order and
 * arguments. Creating the activity first makes the stub store it as Cocos2dxActivity.getContext().
 */
package com.evvidor.pay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.evvidor.paopaolong_bd.PaopaoActivity;
import com.evvidor.pay.mm.MmPay;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mm.sms.purchasesdk.OnSMSPurchaseListener;
import mm.sms.purchasesdk.SMSPurchase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
	final Context game = Robolectric.setupActivity(PaopaoActivity.class);
	final List<String> calls = new ArrayList<>();
	final IPayListener listener = new IPayListener() {
		public void onInitFinished() {
			calls.add("init");
		}

		public void onPayEnd(String payCode, int paytype, boolean isSuccess) {
			calls.add(payCode + " " + paytype + " " + isSuccess);
		}
	};

	@Test
	public void chinaMobileGetsMmPayOthersDefaultPay() {
		TelephonyManager phone = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		// A code matching JavaHelper's first pattern gets MmPay. One matching the second pattern,
		// and an empty one, both get DefaultPay.
		shadowOf(phone).setSimOperator("46007");
		assertTrue(PayFactory.getPay(game) instanceof MmPay);
		shadowOf(phone).setSimOperator("46001");
		assertTrue(PayFactory.getPay(game) instanceof DefaultPay);
		shadowOf(phone).setSimOperator("");
		assertTrue(PayFactory.getPay(game) instanceof DefaultPay);
	}

	@Test
	public void mmPayAndDefaultPayInitAndReportUnpaidOrders() {
		// With the stub SDK, MmPay also finishes init and reports the order as unpaid, just as
		// DefaultPay does.
		for (IPay pay : new IPay[] {new MmPay(), new DefaultPay()}) {
			pay.init("app", "key", listener);
			pay.pay("001", 2, listener);
		}
		assertEquals(List.of("init", "001 2 false", "init", "001 2 false"), calls);
	}

	@Test
	public void mmPaySucceedsOnlyOnCode1001() throws Exception {
		// Swaps the stub's private singleton for one that answers with a chosen code. This only
		// works because MmPay reaches the SDK through getInstance().
		Field instance = SMSPurchase.class.getDeclaredField("instance");
		instance.setAccessible(true);
		for (int code : new int[] {1001, 1002}) {
			instance.set(null, new SMSPurchase() {
				@Override
				public void smsOrder(Context context, String payCode, OnSMSPurchaseListener l) {
					l.onBillingFinish(code, new HashMap());
				}
			});
			// 1001 must be reported as paid and 1002 as unpaid.
			new MmPay().pay("001", 2, listener);
		}
		// Reset to null so later tests get a fresh stub from getInstance().
		instance.set(null, null);
		assertEquals(List.of("001 2 true", "001 2 false"), calls);
	}
}
