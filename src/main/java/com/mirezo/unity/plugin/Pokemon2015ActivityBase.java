/*
 * Unity activity that starts and binds NotificationService and offers static methods to schedule
 * and cancel notifications, start the auto-update service and relaunch the app. The static _this
 * holds the latest created instance, which those methods use as context. Notification calls go
 * through the bound service and are silently dropped until the connection reports connected.
 */
package com.mirezo.unity.plugin;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.unity3d.player.UnityPlayerNativeActivity;

public class Pokemon2015ActivityBase extends UnityPlayerNativeActivity {
	private NotificationDef _service=null;
	private NotificationDefServiceConnection _conn=null;
	private static Pokemon2015ActivityBase _this=null;
	class NotificationDefServiceConnection implements ServiceConnection
	{
		protected boolean _connected=false;
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			_service=NotificationDef.Stub.asInterface(service);
			_connected=true;
		}
		@Override
		public void onServiceDisconnected(ComponentName name) {
			_service=null;
			_connected=false;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if(_conn!=null){
			unbindService(_conn);
			_conn=null;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		_this=this;
		if(_conn==null)
			_conn=new NotificationDefServiceConnection();
		{
			Intent i=new Intent(this, NotificationService.class);
			i.setFlags(Intent.FLAG_FROM_BACKGROUND);
			startService(i);
		}
		{
			Intent i=new Intent(this, NotificationService.class);
			bindService(i,_conn, 0);
		}
	}
	/**
	 * dueTime is in seconds since the epoch, converted to milliseconds by the service; repeatTime
	 * is the timer period in milliseconds, 0 for a single message.
	 */
	public static void AddNotification(int messageType, String message, int dueTime, int repeatTime){
		if(_this._conn!=null && _this._conn._connected)
		{
			try {
				Log.d("UnityService","Calling add...");
				_this._service.AddNotification(messageType, message, dueTime, repeatTime);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	public static void CancelNotification(int messageType){
		if(_this._conn!=null && _this._conn._connected)
		{
			try {
				Log.d("UnityService","Calling cancel...");
				_this._service.CancelNotification(messageType);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * Each call sends a new start, which AutoUpdateService ignores while it still tracks a
	 * download.
	 */
	public static void AutoUpdate(String url, String ver, int size){
		Intent i=new Intent(_this, AutoUpdateService.class);
		i.putExtra("DownloadURL", url);
		i.putExtra("DownloadVersion", ver);
		i.putExtra("DownloadSize", size);
		i.setFlags(Intent.FLAG_FROM_BACKGROUND);
		_this.startService(i);
	}
	public static void restart(int delay)
	{
		// The delay is in milliseconds because it is added to currentTimeMillis; 0 becomes 1 ms,
		// and 500 schedules the relaunch half a second out.
		if (delay == 0) {
            delay = 1;
        }
        Intent restartIntent = _this.getPackageManager().getLaunchIntentForPackage(_this.getPackageName());
        restartIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent intent = PendingIntent.getActivity(_this, 0, restartIntent, 0);
        AlarmManager manager = (AlarmManager)_this.getSystemService(Context.ALARM_SERVICE);
        manager.set(AlarmManager.RTC, System.currentTimeMillis() + delay, intent);
        // Finishing after setting the alarm lets the launch intent bring up a fresh instance.
        _this.finish();
	}
}
