/*
 * Starts the service named by Constants.SERVICE_NAME whenever a broadcast arrives, restricting the
 * intent to this app's own package.
 */
package com.evvidor.paopaolong_bd.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.evvidor.paopaolong_bd.Constants;

public class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		///自动启动
		context.startService(new Intent(Constants.SERVICE_NAME).setPackage(context.getPackageName()));
	}
}
