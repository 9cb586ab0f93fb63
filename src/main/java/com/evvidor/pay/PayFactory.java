/*
 * Picks the IPay implementation from JavaHelper's operator type: MM yields MmPay, while UNICOM and
 * every other value yield DefaultPay.
 */
package com.evvidor.pay;

import android.content.Context;

import com.evvidor.paopao.JavaHelper;
import com.evvidor.pay.mm.MmPay;

// 工厂类
public class PayFactory {

	// 获取支付方式，移动用MM支付，其他用默认支付
	public static IPay getPay(Context context)
	{
		JavaHelper.OperatorType type = JavaHelper.getOperatorType();
		if(type == JavaHelper.OperatorType.MM)
			return new MmPay();
		else if(type == JavaHelper.OperatorType.UNICOM){
			return new DefaultPay();
		}else{
			return new DefaultPay();
		}
	}

}
