/*
 * Starts the background service when the game opens. It then stores the launch time as the last
 * play, so days not played count from this launch.
 */
package com.evvidor.paopaolong_bd;

import android.content.Intent;
import android.os.Bundle;

import com.evvidor.paopaolong_bd.service.PaopaoService;
import com.evvidor.paopaolong_bd.service.SharedPreferencesUtils;

import org.cocos2dx.lib.Cocos2dxActivity;

// 游戏入口
public class PaopaoActivity extends Cocos2dxActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setPackage makes the intent explicit, which Android requires for startService from
		// version 5 on.
		startService(new Intent(Constants.SERVICE_NAME).setPackage(getPackageName()));
		///打开游戏就算玩过，没玩的天数从现在算起
		SharedPreferencesUtils.init(this);
		// init on the line above must come first, because preferences stays null until then.
		SharedPreferencesUtils.setValue(PaopaoService.PLAY_LAST_TIME, System.currentTimeMillis());
	}
}
