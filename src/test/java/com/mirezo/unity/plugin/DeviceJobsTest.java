/*
 * Launches the game activity, then calls the static entry points a game script would use:
 * AutoUpdate, restart, ShowQuitDialog and startPicCut. It checks their effects through Robolectric
 * shadows of started services, download requests, alarms, dialogs and activity results. Most steps
 * post work to the paused main looper, so each is followed by idle() before asserting.
 */
package com.mirezo.unity.plugin;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import com.meldelia.piccut.PictureCutActivity;
import com.meldelia.piccut.PluginPicCut;
import com.mirezo.pokemon.uc.UnityPlayerNativeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowService;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

/** Auto update, restart, the quit dialog and the picture cut, each from the game's call. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
	private Application app;
	private Activity game;

	@Before
	public void launchGame() {
		app = RuntimeEnvironment.getApplication();
		game = Robolectric.setupActivity(UnityPlayerNativeActivity.class);
		// Without this, getNextStartedService could return a service started during launch instead
		// of the update service.
		shadowOf(app).clearStartedServices();
	}

	private AutoUpdateService autoUpdate(String url) {
		// The version "1.2" shows up in the download's file name asserted below.
		Pokemon2015ActivityBase.AutoUpdate(url, "1.2", 4096);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(AutoUpdateService.class.getName(), started.getComponent().getClassName());
		// Builds the service from the exact intent that was started. It runs onStartCommand with
		// startId 1, and idle() then runs what it posted.
		AutoUpdateService service = Robolectric.buildService(AutoUpdateService.class, started).create()
				.startCommand(0, 1).get();
		shadowOf(Looper.getMainLooper()).idle();
		return service;
	}

	@Test
	public void autoUpdateDownloadsAndRefusesAnApkItCannotVerify() throws Exception {
		DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowDownloadManager downloads = shadowOf(manager);
		// An empty url is expected to give no foreground notification and no download request.
		ShadowService idle = shadowOf(autoUpdate(""));
		assertNull(idle.getLastForegroundNotification());
		assertEquals(0, downloads.getRequestCount());

		String url = "http://127.0.0.1:8080/pokemon2015update.apk";
		ShadowService service = shadowOf(autoUpdate(url));
		assertEquals(32767, service.getLastForegroundNotificationId());
		assertEquals(1, downloads.getRequestCount());
		ShadowDownloadManager.ShadowRequest request = enqueued(manager);
		assertEquals(Uri.parse(url), request.getUri());
		Uri destination = request.getDestination();
		// From the url's pokemon2015update.apk and version 1.2, the test expects the file name
		// pokemon2015update.1.2.apk in a Download folder.
		assertTrue(destination.getPath(), destination.getPath().endsWith("/Download/pokemon2015update.1.2.apk"));

		// An archive with no signers that Android can parse is never installed.
		FileOutputStream apk = new FileOutputStream(new File(destination.getPath()));
		apk.write("not an apk".getBytes("UTF-8"));
		apk.close();
		// The status is set to success before the broadcast, so the refusal to install rests on
		// the file's contents.
		request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(app).getNextStartedActivity());
		// The finished request is expected to be removed, and the service to leave the foreground.
		assertEquals(0, downloads.getRequestCount());
		assertTrue(service.isForegroundStopped());
	}

	/**
	 * Takes the first row of an unfiltered query, so it assumes one enqueued request. It returns
	 * that request's shadow so a test can set its status.
	 */
	private ShadowDownloadManager.ShadowRequest enqueued(DownloadManager manager) {
		Cursor cursor = manager.query(new DownloadManager.Query());
		assertTrue(cursor.moveToFirst());
		return shadowOf(shadowOf(manager).getRequest(cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_ID))));
	}

	@Test
	public void autoUpdateEndsOnceWhenTheObserverAndTheBroadcastBothSeeAFailedDownload() throws Exception {
		DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
		ShadowService service = shadowOf(autoUpdate("http://127.0.0.1:8080/pokemon2015update.apk"));
		enqueued(manager).setStatus(DownloadManager.STATUS_FAILED);
		// The downloads provider reports the change on a binder thread, the completion on the main one.
		Uri downloads = Uri.parse("content://downloads/my_downloads");
		Thread binder = new Thread(() -> app.getContentResolver().notifyChange(downloads, null));
		binder.start();
		// Joining makes the observer's change come before the broadcast, so both paths see the
		// failed status before the looper runs.
		binder.join();
		app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, shadowOf(manager).getRequestCount());
		assertTrue(service.isForegroundStopped());
		// Ending once means the request is removed, the foreground is stopped and the service's
		// content observer is unregistered.
		assertTrue(shadowOf(app.getContentResolver()).getContentObservers(downloads).isEmpty());
	}

	@Test
	public void restartSetsAnAlarmForTheLaunchIntentAndFinishes() {
		long before = System.currentTimeMillis();
		Pokemon2015ActivityBase.restart(0);
		long after = System.currentTimeMillis();
		ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE))
				.getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC, alarm.getType());
		// The alarm is expected at now + 1 ms. With before = 1000 and after = 1002, triggers from
		// 1001 to 1003 pass.
		assertTrue(alarm.getTriggerAtMs() >= before + 1 && alarm.getTriggerAtMs() <= after + 1);
		// The alarm's PendingIntent must relaunch the game activity.
		Intent launch = shadowOf(alarm.operation).getSavedIntent();
		assertEquals(UnityPlayerNativeActivity.class.getName(), launch.getComponent().getClassName());
		assertTrue(game.isFinishing());
	}

	private AlertDialog showQuitDialog() {
		NativeDialog.ShowQuitDialog();
		// The dialog is created on the main looper, so it exists only after idle().
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("退出游戏？", shadowOf(dialog).getTitle().toString());
		assertEquals("确定要退出游戏吗？", shadowOf(dialog).getMessage().toString());
		return dialog;
	}

	@Test
	public void quitDialogFinishesOnYesAndKeepsTheGameOnNo() {
		// "No" is checked first, because after "yes" the game is already finishing.
		showQuitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(game.isFinishing());
		showQuitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(game.isFinishing());
	}

	private ActivityController<PictureCutActivity> openPictureCut() {
		// "Avatar" becomes the message target below. PictureCutActivity reads this instance's
		// aspect and crop sizes, which the test expects to be 1 and 100.
		PluginPicCut.getInstance("Avatar", 100, 100, 1, 1, 60).startPicCut();
		Intent started = shadowOf(game).getNextStartedActivity();
		assertEquals(PictureCutActivity.class.getName(), started.getComponent().getClassName());
		// setup() runs PictureCutActivity.onCreate, which starts the ACTION_GET_CONTENT crop
		// request for a result.
		return Robolectric.buildActivity(PictureCutActivity.class, started).setup();
	}

	@Test
	public void pictureCutSendsTheCroppedJpegAndNothingWhenCancelled() {
		PictureCutActivity cancelled = openPictureCut().get();
		Intent crop = shadowOf(cancelled).getNextStartedActivityForResult().intent;
		// On a cancelled result, onActivityResult skips sendToUnity and only finishes, so no Unity
		// line is logged.
		shadowOf(cancelled).receiveResult(crop, Activity.RESULT_CANCELED, null);
		assertTrue(cancelled.isFinishing());
		assertTrue(ShadowLog.getLogsForTag("Unity").isEmpty());

		PictureCutActivity picked = openPictureCut().get();
		crop = shadowOf(picked).getNextStartedActivityForResult().intent;
		assertEquals("true", crop.getStringExtra("crop"));
		assertEquals(1, crop.getIntExtra("aspectX", 0));
		assertEquals(1, crop.getIntExtra("aspectY", 0));
		assertEquals(100, crop.getIntExtra("outputX", 0));
		assertEquals(100, crop.getIntExtra("outputY", 0));
		Intent result = new Intent().putExtra("data", Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888));
		// An OK result with a bitmap in the "data" extra goes to sendToUnity.
		shadowOf(picked).receiveResult(crop, Activity.RESULT_OK, result);
		assertTrue(picked.isFinishing());
		List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag("Unity");
		assertEquals(1, sent.size());
		String prefix = "Avatar.AfterPictureCut: ";
		assertTrue(sent.get(0).msg, sent.get(0).msg.startsWith(prefix));
		// The MIME decoder tolerates line breaks in the Base64 text. A JPEG always begins with the
		// bytes FF D8.
		byte[] jpeg = Base64.getMimeDecoder().decode(sent.get(0).msg.substring(prefix.length()));
		assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, Arrays.copyOf(jpeg, 2));
	}
}
