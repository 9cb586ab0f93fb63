/*
 * Runs a background polling loop that reads heart counts and the last play time from
 * SharedPreferencesUtils and decides whether to raise a status-bar notification. onStartCommand
 * launches one worker thread guarded by the volatile isRunning flag, and onDestroy clears that
 * flag to end the loop. checkTimer works out the conditions. postMessage deduplicates each
 * reminder per calendar day through a preference key. The Handler built in onCreate then carries
 * the text to sendNotifMessage, so onCreate must have run before any check.
 */
package com.evvidor.paopaolong_bd.service;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.evvidor.paopaolong_bd.PaopaoActivity;
import com.evvidor.paopaolong_bd.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 后台服务：每隔30秒检查一次生命是否恢复满以及长时间没玩的情况，
 * 需要时通过通知栏提醒
 */
public class PaopaoService extends Service {
	
	/**
	 * Pause between checks. A reminder minute such as 18:10 is therefore seen about twice, and the
	 * per-day key in postMessage absorbs the repeat.
	 */
	private static final int DELAYER_TIME = 30*1000;
	
	public static final String HEART_LAST_TIME="HEART_LAST_TIME";
	public static final String HEART_NUM="HEART_NUM";
	public static final String HEART_MAX="HEART_MAX";
	private static final String TAG = "PaopaoService";
	
	public static final String PLAY_LAST_TIME = "PLAY_LAST_TIME";
	public static final int HEART_EVETY_TIME = 1000*60*30;///30分钟恢复一个心
	
	private NotificationManager messageNotificatioManager;

	private SimpleDateFormat simpleDateFormat;
    
    private Handler handler ;
    
    
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		Log.i(TAG,"消息服务被创建===============================");
		SharedPreferencesUtils.init(this);
		messageNotificatioManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		
		// A no-argument Handler binds to the looper of the thread running onCreate, the main
		// thread, so notifications are posted there even though postMessage is called from the
		// worker thread.
		handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				sendNotifMessage(msg.obj==null?"":msg.obj.toString());
			}
		};
		isRunning = false;
		super.onCreate();
	}

	private volatile boolean isRunning = false;
	@SuppressLint("NewApi") @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only the first start launches a thread; later start commands while the loop is running
		// just log.
		if(!isRunning){
			isRunning = true;
			new Thread(){
				public void run() {
					Log.i(TAG,"消息定时监听开启===============================");
					while(isRunning){
						///每隔x分钟检查一次
						try {
							checkTimer();
							// An exception from checkTimer skips this sleep, so the next check
							// follows immediately.
							Thread.sleep(DELAYER_TIME);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
					Log.i(TAG,"消息定时监听关闭===============================");
				}
			}.start();
			
			
		}else{
			Log.e(TAG,"消息服务已经创建===============================");
		}
		return super.onStartCommand(intent, flags, startId);
	}
	@Override
	public void onDestroy() {
		// The loop sees this at its next condition test, which can be up to one sleep interval
		// later.
		isRunning = false;
		super.onDestroy();
	}
	
	public void checkTimer(){
		Date currentDate = new Date();
		SharedPreferencesUtils.init(getApplicationContext());
		////0点到23点的整时
		int h = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		int m = Calendar.getInstance().get(Calendar.MINUTE);
		int weak = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
		long lasPlaytime = SharedPreferencesUtils.getLong(PLAY_LAST_TIME, 0);
		// Whole days since the last play, truncated: 2.9 days gives 2. When nothing is stored this
		// count is meaningless, but the idle branch below is skipped then.
		int timeDays = (int) ((currentDate.getTime()-lasPlaytime)/(1000*60*60*24));
		Log.i(TAG,h+":"+m+" 几天没玩:"+timeDays);
		////处理回血的问题
		int heart_max = SharedPreferencesUtils.getInt(HEART_MAX);
		int heart_num = SharedPreferencesUtils.getInt(HEART_NUM);
		long heartLastTime = SharedPreferencesUtils.getLong(HEART_LAST_TIME, 0);
		

		Log.i(TAG,heart_num+":"+heart_max+" hearts");
		if (heart_num < heart_max) {
			// Hearts regained at one per 30 minutes. For example, 3 of 5 hearts with 61 minutes
			// elapsed gives 2, and 3+2 reaches 5, so the full-life message is posted.
			int timeHearts = (int) ((currentDate.getTime()-heartLastTime)/HEART_EVETY_TIME);
			if ((timeHearts+heart_num) >= heart_max) {
				String showMeage = "主人，生命全部恢复了，快来和松鼠继续冒险之旅吧！";
				// The key ties the reminder to the current count and regen start, so each refill
				// state notifies at most once a day.
				String keyMessage = String.valueOf(heart_num)+heartLastTime;
				postMessage(keyMessage, showMeage);
			}
		}
		///已经玩过时按没玩的天数提醒，还没玩过则记录当前时间
		if(lasPlaytime!=0){
			int showType = 0;
			String showMeage = "";
			// Only these exact day counts trigger, so day 3 or day 5 sends nothing.
			if(timeDays==2){
				showType = 1;
				showMeage = "主银，你都两天没来陪人家玩啦";
			}else if(timeDays== 4){
				showType = 2;
				showMeage = "主银，其他的小伙伴要超越您啦，快回来继续冒险";
			}else if(timeDays== 8){
				showType = 3;
				showMeage = "主银，您忘了大明湖畔的小松鼠了么";
			}else if(timeDays== 16){
				showType = 4;
				showMeage = "主银，新的冒险即将开始，快和我们一起出发吧！";
			}else if(timeDays== 31){
				showType = 5;
				showMeage = "主银，小松鼠洗白白了在等你呐~";
			}
			if(!TextUtils.isEmpty(showMeage)){
				// DAY_OF_WEEK 1 and 7 are Sunday and Saturday. Weekends remind at 10:00 and
				// weekdays at 18:10, each only during that one minute.
				if ((weak == 1)||(weak == 7)) {
					if(h==10 && m==0){
						postMessage(String.valueOf(showType), showMeage);
					}
				}else{
					if(h==18 && m==10){
						postMessage(String.valueOf(showType), showMeage);
					}
				}
			}
		}else{
			// Idle days then count from now.
			SharedPreferencesUtils.setValue(PLAY_LAST_TIME, System.currentTimeMillis());
		}
	}
	
	/**
	 * The key is today's yyyy-MM-dd text plus key. It is marked 1 before the message is queued, so
	 * later calls that day send nothing.
	 */
	public void postMessage(String key,String message){
		String today = simpleDateFormat.format(new Date());
		String keyx = today+key;
		int isAlert = SharedPreferencesUtils.getInt(keyx, 0);
		if(isAlert==0){
			SharedPreferencesUtils.setValue(keyx, 1);
			handler.obtainMessage(0,message).sendToTarget();
		}
	}
	
	public void sendNotifMessage(String obj) {
		
		//创建一个Notification
		Notification messageNotification = new Notification();
		//设置图标
		messageNotification.icon = R.drawable.icon;
		//设置Tick的内容
		messageNotification.tickerText = this.getString(R.string.app_name)+"的新消息";
		//设置Notification弹出方式，这里是默认声音
		messageNotification.defaults = Notification.DEFAULT_SOUND;
		//自动消除
		messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		//创建Notification对应的intent
		Intent messageIntent = new Intent(this, PaopaoActivity.class);
		// Tapping the notification opens PaopaoActivity. recoverBuilder carries the legacy fields
		// into a Notification.Builder, and the fixed id 2 makes each notification replace the
		// previous one.
		PendingIntent messagePendingIntent = PendingIntent.getActivity(this, 0, messageIntent, 0);
		//设置Notification对应的信息
		messageNotification = Notification.Builder.recoverBuilder(this, messageNotification).setContentTitle(messageNotification.tickerText)
				.setContentText(obj).setContentIntent(messagePendingIntent).build();
		//发送Notification
		messageNotificatioManager.notify(2, messageNotification);
	}
	
	
}
