/*
 * Long-running service that exposes a binder for adding and cancelling timed messages and runs a
 * thread that turns due messages into notifications. Each pass takes at most one message from
 * TimedMessageProvider and posts it with a pending intent that opens the activity named in the
 * manifest meta-data. Me is published before the thread starts, so the provider, created lazily on
 * first use, can open its database with this service as context. The binder calls and the thread
 * share that provider.
 */
package com.mirezo.unity.plugin;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import java.sql.Timestamp;

public class NotificationService extends Service {
	private static final String TAG="UnityService";
	/**
	 * Set on a start that creates the thread and cleared in onDestroy; TimedMessageProvider reads
	 * it once, when created, to decide whether to persist.
	 */
	protected static Service Me=null;
	private String _title;
	private MessageThread _messageThread=null;
	private NotificationManager _messageNotificationManager=null;
	private PendingIntent _messagePendingIntent=null;
	
	private NotificationDef.Stub _stub=new NotificationDef.Stub(){
		@Override
		public void AddNotification(int messageType, String message,
				int dueTime, int repeatTime) throws RemoteException {
			// dueTime arrives in seconds since the epoch; multiplying by 1000L in long arithmetic
			// avoids int overflow, so 1,700,000,000 s becomes 1,700,000,000,000 ms.
			Timestamp ts=new Timestamp(dueTime*1000L);
			Log.d(TAG,"Add called...");
			TimedMessageProvider.getInstance().AddTimedMessage(messageType, message, ts, repeatTime);
		}
		@Override
		public void CancelNotification(int messageType)
				throws RemoteException {
			Log.d(TAG,"Cancel called...");
			TimedMessageProvider.getInstance().CancelTimedMessage(messageType);
		}};
	@Override
	public IBinder onBind(Intent intent) {
		return _stub;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.d(TAG,"*************************************** onStartCommand\n");
		// Setup runs only when no live thread exists, so repeated starts from the receiver or the
		// activity do not create a second poller.
		if(_messageThread==null || !_messageThread.isRunning)
		{
			Me=this;
			Resources appR = this.getResources();
		    // The title is the app_name string resource, looked up by name in this package.
		    CharSequence txt = appR.getText(appR.getIdentifier("app_name", "string", getPackageName()));
		    _title=txt.toString();
			_messageNotificationManager=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
			ApplicationInfo ai = null;
			try {
				ai = getPackageManager().getApplicationInfo(getPackageName(), 
						PackageManager.GET_META_DATA);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			// The activity that notifications open is named by a MainActivity meta-data entry in
			// the application manifest.
			String className=ai.metaData.getString("MainActivity");
			Class<?> cls = null;
			try {
				cls = Class.forName(className);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
			}
			Intent messageIntent=new Intent(this, cls);
			_messagePendingIntent=PendingIntent.getActivity(this,0,messageIntent,0);
			_messageThread=new MessageThread();
			// isRunning is set before start so onDestroy can end the loop; the flag is checked
			// once per pass.
			_messageThread.isRunning=true;
			_messageThread.start();
		}
		else
			return super.onStartCommand(intent, flags, startId);
		super.onStartCommand(intent, flags, startId);
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		Log.d(TAG,"*************************************** onDestroy\n");
		_messageThread.isRunning=false;
		Me=null;
		super.onDestroy();
	}
	
	public KeyValuePair<Integer, String> getServerMessage(){
		return TimedMessageProvider.getInstance().GetMessage();
	}

	class MessageThread extends Thread {
		public boolean isRunning = true;
		@Override
		public void run() {
			while (isRunning) {
				try {
					KeyValuePair<Integer, String> serverMessage = getServerMessage();
					if (serverMessage!=null) {
						Notification messageNotification = new Notification();
						messageNotification.icon = android.R.drawable.ic_dialog_info;
						messageNotification.tickerText = _title;
						messageNotification.defaults = Notification.DEFAULT_SOUND;
						messageNotification.number = 1;
						messageNotification.setLatestEventInfo(
								getApplicationContext(), _title,
								serverMessage.getValue(),
								_messagePendingIntent);
						// The message type is the notification id, so a new message of the same
						// type replaces the one shown while different types appear side by side.
						_messageNotificationManager.notify(serverMessage.getKey(),
								messageNotification);
					}
					// One message is taken per pass, so three queued messages appear at once,
					// after 15 s and after 30 s.
					Thread.sleep(15000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
