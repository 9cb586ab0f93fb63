/*
 * Robolectric tests for game start-up and the reminder service. Opening the activity, or sending a
 * connectivity broadcast, must start PaopaoService. Its loop must run in only one thread and end
 * on destroy. checkTimer must post a heart or not-played notification only at the right moments,
 * and only once. check() clears the tray, runs a single checkTimer and drains the main looper, so
 * each call returns only what that check posted. Robolectric gives each test a fresh application,
 * so stored preferences start empty.
 */
package com.evvidor.paopaolong_bd;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.evvidor.paopaolong_bd.service.PaopaoService;
import com.evvidor.paopaolong_bd.service.SharedPreferencesUtils;

import java.util.Calendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PaopaoTest {
	/**
	 * 24*3600 is int math, then the long 1000L makes 86,400,000 a long.
	 */
	static final long DAY = 24 * 3600 * 1000L;
	final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Each test gets its own instance, so each gets a newly created service.
	 */
	final PaopaoService service = Robolectric.setupService(PaopaoService.class);

	void assertServiceStarted() {
		Intent started = shadowOf(app).getNextStartedService();
		// Resolves the started intent to a class name, so any intent that reaches PaopaoService
		// passes.
		assertEquals(PaopaoService.class.getName(), app.getPackageManager().resolveService(started, 0).serviceInfo.name);
	}

	/** Runs one check and returns what it posted. */
	List<Notification> check() {
		// cancelAll first, so notifications from earlier checks are not counted again.
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		manager.cancelAll();
		service.checkTimer();
		// Runs whatever checkTimer queued on the main looper before the tray is read.
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf(manager).getAllNotifications();
	}

	static String text(Notification notification) {
		// A notification without content text throws NullPointerException here and fails the test.
		return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	/** Chooses a default time zone where it is now that day of the week at h:m. */
	static void now(int day, int h, int m) {
		// Example: if it is Wednesday 12:00:00 UTC, now(MONDAY, 18, 10) targets Monday 18:10:01 in
		// the same week. The offset is -150,599,000 ms, so the local clock reads that time.
		// Milliseconds are left untouched, and a week at most fits the int cast.
		Calendar at = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
		long now = at.getTimeInMillis();
		at.set(Calendar.DAY_OF_WEEK, day);
		at.set(Calendar.HOUR_OF_DAY, h);
		at.set(Calendar.MINUTE, m);
		at.set(Calendar.SECOND, 1);
		TimeZone.setDefault(new SimpleTimeZone((int) (at.getTimeInMillis() - now), "test"));
	}

	@Test
	public void startLaunchesServiceAndRecordsPlay() {
		Robolectric.setupActivity(PaopaoActivity.class);
		assertServiceStarted();
		// Allows one second between the activity's write and this read.
		assertEquals(System.currentTimeMillis(), SharedPreferencesUtils.getLong(PaopaoService.PLAY_LAST_TIME, 0), 1000);
	}

	@Test
	public void networkChangeStartsService() {
		// Idling delivers the broadcast, and some receiver for this action must then start the
		// service.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		shadowOf(Looper.getMainLooper()).idle();
		assertServiceStarted();
	}

	@Test
	public void serviceLoopRunsOnceAndEndsOnDestroy() throws Exception {
		PaopaoService counted = Robolectric.setupService(CountingService.class);
		for (int i = 0; i < 3; i++) {
			// Three start commands must still give only one loop.
			counted.onStartCommand(null, 0, i);
		}
		Thread.sleep(500);
		// The set holds distinct threads, so a size of 1 means every checkTimer call within 500 ms
		// came from one thread.
		assertEquals(1, CountingService.threads.size());
		Thread loop = CountingService.threads.iterator().next();
		counted.onDestroy();
		// Interrupting wakes the loop if it is blocked. It must then be finished within a second.
		loop.interrupt();
		loop.join(1000);
		assertFalse(loop.isAlive());
	}

	public static class CountingService extends PaopaoService {
		/**
		 * Static, so the test can read it from the service instance that Robolectric built.
		 */
		static final Set<Thread> threads = new HashSet<>();

		@Override
		public void checkTimer() {
			// Overriding checkTimer keeps this loop from touching notifications or preferences.
			threads.add(Thread.currentThread());
		}
	}

	@Test
	public void heartReminderWhenAllRecoveredOncePerDay() {
		long now = System.currentTimeMillis();
		SharedPreferencesUtils.setValue(PaopaoService.HEART_MAX, 5);
		SharedPreferencesUtils.setValue(PaopaoService.HEART_NUM, 2);
		// 2 intervals plus 1 s gives 2 + 2 = 4 hearts, below the max of 5, so nothing is posted.
		// The extra second keeps elapsed time past a whole interval.
		SharedPreferencesUtils.setValue(PaopaoService.HEART_LAST_TIME, now - 2 * PaopaoService.HEART_EVETY_TIME - 1000);
		assertTrue(check().isEmpty());
		// 3 intervals gives 2 + 3 = 5, equal to the max, so exactly one reminder is posted.
		SharedPreferencesUtils.setValue(PaopaoService.HEART_LAST_TIME, now - 3 * PaopaoService.HEART_EVETY_TIME - 1000);
		List<Notification> posted = check();
		assertEquals(1, posted.size());
		assertTrue(text(posted.get(0)).contains("生命全部恢复了"));
		Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntent();
		assertEquals(PaopaoActivity.class.getName(), opens.getComponent().getClassName());
		// A repeat check right after must post nothing.
		assertTrue(check().isEmpty());
		SharedPreferencesUtils.setValue(PaopaoService.HEART_NUM, 5);
		SharedPreferencesUtils.setValue(PaopaoService.HEART_LAST_TIME, now - 10 * PaopaoService.HEART_EVETY_TIME);
		// Hearts already at the max, with a long gap, must also post nothing.
		assertTrue(check().isEmpty());
	}

	@Test
	public void notPlayedReminderOnItsDaysAtItsHour() {
		// Each row is days since play, weekday, hour, minute and expected text, or null for none.
		// Example: 2 days on Monday at 18:10 posts text with "两天". The same 2 days at Monday 10:00
		// or Saturday 18:10 posts nothing, and so do 3 days on Monday at 18:10.
		Object[][] cases = {
				{3, Calendar.MONDAY, 18, 10, null},
				{2, Calendar.MONDAY, 10, 0, null},
				{2, Calendar.SATURDAY, 18, 10, null},
				{2, Calendar.MONDAY, 18, 10, "两天"},
				{4, Calendar.FRIDAY, 18, 10, "超越"},
				{8, Calendar.SATURDAY, 10, 0, "大明湖畔"},
				{16, Calendar.SUNDAY, 10, 0, "新的冒险"},
				{31, Calendar.WEDNESDAY, 18, 10, "洗白白"},
		};
		TimeZone zone = TimeZone.getDefault();
		try {
			for (Object[] c : cases) {
				now((Integer) c[1], (Integer) c[2], (Integer) c[3]);
				// currentTimeMillis is absolute and unaffected by now(). The extra hour puts the
				// gap just past whole days.
				SharedPreferencesUtils.setValue(PaopaoService.PLAY_LAST_TIME, System.currentTimeMillis() - (Integer) c[0] * DAY - 3600 * 1000);
				List<Notification> posted = check();
				assertEquals(c[4] == null ? 0 : 1, posted.size());
				if (c[4] != null) {
					assertTrue(text(posted.get(0)).contains((String) c[4]));
					// The same reminder must not fire twice in a row.
					assertTrue(check().isEmpty());
				}
			}
		} finally {
			// setDefault changes the zone for the whole JVM, so it is put back even when an
			// assertion fails.
			TimeZone.setDefault(zone);
		}
	}

	@Test
	public void firstCheckRecordsNowAndPostsNothing() {
		// With no stored play time, the first check posts nothing and stores the current time.
		assertTrue(check().isEmpty());
		assertEquals(System.currentTimeMillis(), SharedPreferencesUtils.getLong(PaopaoService.PLAY_LAST_TIME, 0), 1000);
	}
}
