/*
 * Sorts the SIM card by its MCC+MNC code into three operator groups. It reads the code through the
 * context that Cocos2dxActivity keeps.
 */
package com.evvidor.paopao;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.cocos2dx.lib.Cocos2dxActivity;

public class JavaHelper
{
	// 运营商：移动用MM，联通，其他（含无SIM卡）
	public enum OperatorType { MM, UNICOM, OTHER }

	public static OperatorType getOperatorType()
	{
		// getContext() is only set once a Cocos2dxActivity has been created, so calling this
		// before then throws NullPointerException.
		TelephonyManager tm = (TelephonyManager) Cocos2dxActivity.getContext().getSystemService(Context.TELEPHONY_SERVICE);
		String operator = tm.getSimOperator(); // MCC+MNC
		if (operator == null)
			return OperatorType.OTHER;
		// matches() needs the whole string to fit, so "46007" is MM but "460071" is not. An empty
		// code (no SIM) fits neither pattern and falls to OTHER.
		if (operator.matches("4600[0278]"))
			return OperatorType.MM;
		if (operator.matches("4600[169]"))
			return OperatorType.UNICOM;
		return OperatorType.OTHER;
	}
}
