/*
 * Schedules, cancels and reloads timed notifications through Pokemon2015ActivityBase's static
 * calls. It checks the rows stored through NotificationDbHelper and the notifications posted to
 * NotificationManager. A polling message thread shows the notifications, so the tests wait in real
 * time. Each test starts with the provider singleton cleared and destroys its service afterwards.
 */
package com.mirezo.unity.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import com.mirezo.pokemon.uc.UnityPlayerNativeActivity;
import com.mirezo.unity.plugin.NotificationDbDef.FeedEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/** Timed notifications, their cancelling and their reloading after boot. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
	private Application app;
	private NotificationService service;

	@Before
	public void resetProvider() throws Exception {
		app = RuntimeEnvironment.getApplication();
		// The provider is a process-wide singleton, and tests share one JVM.
		Field instance = TimedMessageProvider.class.getDeclaredField("_instance");
		// Reflection on the field name: renaming _instance makes this setup throw
		// NoSuchFieldException.
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@After
	public void stopService() {
		// The field stays null only if a test failed before building the service.
		if (service != null) {
			service.onDestroy();
		}
	}

	/** Starts the service from the intent that Android was asked to start it with. */
	private void startServiceFrom(Intent started) {
		assertEquals(NotificationService.class.getName(), started.getComponent().getClassName());
		// Calls onStartCommand on the same instance that was created and bound, rather than
		// building a second service.
		service.onStartCommand(started, 0, 1);
	}

	/** The launcher activity starts and binds NotificationService, as on a phone. */
	private void launchGame() {
		// The service is built and its binder registered for its component before the activity
		// launches, so the activity's bind reaches this instance.
		service = Robolectric.buildService(NotificationService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(
				new ComponentName(app, NotificationService.class), service.onBind(null));
		Robolectric.setupActivity(UnityPlayerNativeActivity.class);
		startServiceFrom(shadowOf(app).getNextStartedService());
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int inSeconds(int seconds) {
		// Epoch seconds. For example, 1,000,000,000,500 ms plus 3600 gives 1,000,003,600. This
		// fits in an int until 2038.
		return (int) (System.currentTimeMillis() / 1000) + seconds;
	}

	private ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** The message thread polls every 15 s: waits for the notification of that type. */
	private Notification awaitNotification(int type) throws InterruptedException {
		// Waits up to 150 × 200 ms = 30 s, two poll periods.
		for (int i = 0; i < 150 && notifications().getNotification(type) == null; i++) {
			Thread.sleep(200);
		}
		return notifications().getNotification(type);
	}

	private List<String> storedMessages() {
		SQLiteDatabase db = new NotificationDbHelper(app).getReadableDatabase();
		// Ordered by type, so the list follows type order.
		Cursor c = db.query(FeedEntry.TABLE_NAME, new String[] {FeedEntry.COLUMN_NAME_MSG},
				null, null, null, null, FeedEntry.COLUMN_NAME_TYPE);
		List<String> messages = new ArrayList<String>();
		while (c.moveToNext()) {
			messages.add(c.getString(0));
		}
		c.close();
		return messages;
	}

	@Test
	public void dueMessageIsStoredAndShownAndSameTypeReplacesIt() throws Exception {
		launchGame();
		Pokemon2015ActivityBase.AddNotification(7, "first", inSeconds(3600), 0);
		// The same type 7 added twice leaves only the second message, one row per type.
		Pokemon2015ActivityBase.AddNotification(7, "stamina is full", inSeconds(1), 0);
		List<String> expected = new ArrayList<String>();
		expected.add("stamina is full");
		assertEquals(expected, storedMessages());
		Notification shown = awaitNotification(7);
		assertNotNull("no notification shown", shown);
		assertEquals("皮卡丘2015", shadowOf(shown).getContentTitle().toString());
		assertEquals("stamina is full", shadowOf(shown).getContentText().toString());
	}

	@Test
	public void cancelledMessageIsDeletedAndNeverQueued() throws Exception {
		launchGame();
		Pokemon2015ActivityBase.AddNotification(8, "gift ready", inSeconds(1), 0);
		Pokemon2015ActivityBase.CancelNotification(8);
		assertEquals(new ArrayList<String>(), storedMessages());
		// Sleeps past the 1 s due time, so a surviving row would have been queued by now.
		Thread.sleep(2500);
		assertNull(TimedMessageProvider.getInstance().GetMessage());
		assertNull(notifications().getNotification(8));
	}

	/**
	 * Writes a row directly, with its due time in milliseconds, as it would be on disk before a
	 * reboot.
	 */
	private void store(int type, String message, long dueMillis) {
		SQLiteDatabase db = new NotificationDbHelper(app).getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put(FeedEntry.COLUMN_NAME_TYPE, type);
		values.put(FeedEntry.COLUMN_NAME_MSG, message);
		values.put(FeedEntry.COLUMN_NAME_DUE, dueMillis);
		values.put(FeedEntry.COLUMN_NAME_REPEAT, 0);
		db.insert(FeedEntry.TABLE_NAME, null, values);
		db.close();
	}

	@Test
	public void afterBootFutureRowsAreRescheduledAndPastOnesSkipped() throws Exception {
		store(1, "missed", System.currentTimeMillis() - 60000);
		// Uses a long multiply because a current epoch of about 1.7e9 s times 1000 exceeds the int
		// range of about 2.1e9.
		store(2, "future", inSeconds(3) * 1000L);
		// The boot broadcast is expected to start NotificationService; the test then creates it
		// and starts it from that intent.
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		shadowOf(Looper.getMainLooper()).idle();
		service = Robolectric.buildService(NotificationService.class).create().get();
		startServiceFrom(shadowOf(app).getNextStartedService());
		assertNotNull("future row not shown", awaitNotification(2));
		// The past-due row is neither queued nor shown.
		assertNull(TimedMessageProvider.getInstance().GetMessage());
		assertNull(notifications().getNotification(1));
	}
}
