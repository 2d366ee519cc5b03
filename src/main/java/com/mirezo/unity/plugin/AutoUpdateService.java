/*
 * Downloads an update package through the system DownloadManager and shows its progress in a
 * foreground notification. It opens the package installer only when the downloaded archive is
 * signed by the same certificate set as the running app. onStartCommand reads the URL and version
 * extras, goes foreground and checks any tracked download. It then enqueues a new download when
 * none is tracked and registers a completion receiver and a downloads content observer. The
 * observer refreshes progress, and the receiver either verifies and installs the file or fails the
 * run. Both outcomes end in OnFinished, which resets the shared _downloadId, leaves foreground and
 * unregisters both listeners.
 */
package com.mirezo.unity.plugin;

import android.app.DownloadManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class AutoUpdateService extends Service {
	/**
	 * The foreground notification and every later progress or failure update share one id, so each
	 * notify replaces the same entry instead of adding another.
	 */
	private static final int UpdateNotificationId=32767;
	private static final String TAG="UnityService";
	private NotificationManager _nm=null;
	private DownloadManager _dm=null;
	/**
	 * -1 means no download is tracked; every path that ends or drops a download resets it to -1,
	 * the failure paths through OnFinished.
	 */
	private long _downloadId=-1;
	/**
	 * SetForeground creates this builder and each status update changes it and re-notifies, so
	 * text and progress carry over from one update to the next.
	 */
	private NotificationCompat.Builder _builder;
	private String _url;
	private String _newVer;
	private int _size;
	/**
	 * Fires for a change to any row under the downloads URI, not only this one.
	 * UpdateStatus(false) re-reads the tracked id, so a paused download here only gets a paused
	 * label instead of being removed.
	 */
	class DownloadObserver extends ContentObserver{
		public DownloadObserver(Handler handler) {
			super(handler);
		}
		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			UpdateStatus(false);
		}
	}
	private DownloadObserver _dob;
	private boolean _isForeground;
	/**
	 * The completion broadcast arrives for success and failure alike; the receiver re-queries by
	 * _downloadId rather than the id carried in the intent.
	 */
	private BroadcastReceiver _completeReceiver=new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			Log.d(TAG,"************************ Download completed.");
			DownloadManager.Query query=new DownloadManager.Query();
			query.setFilterById(_downloadId);
			Cursor c=_dm.query(query);
			try{
				// No row for the id means the download was removed or never existed; that, or a
				// download that did not succeed, is treated as a failure.
				if(c!=null && c.moveToFirst()
						&& c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS))==DownloadManager.STATUS_SUCCESSFUL)
				{
					// The local URI is a string that OnDownloadCompleted parses into a file path.
					int index=c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
					String rawUrl=c.getString(index);
					OnDownloadCompleted(rawUrl);
				}
				else{
					// Removing the entry also drops its file. The bar is then switched off and the
					// failure text shown until OnDownloadFailed finishes the run.
					_dm.remove(_downloadId);
					_builder.setProgress(0, 0,false);
					_builder.setContentText("下载失败，请重试！");
					_nm.notify(UpdateNotificationId, _builder.build());
					OnDownloadFailed();
				}
			}finally{
				if(c!=null)
					c.close();
			}
		}
	};
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
	    if(intent == null)
	    	return super.onStartCommand(intent, flags, startId);
		_url=intent.getStringExtra("DownloadURL");
		_newVer=intent.getStringExtra("DownloadVersion");
		_size=intent.getIntExtra("DownloadSize", 0);
		if(_url.isEmpty())
			return super.onStartCommand(intent, flags, startId);
		
		super.onStartCommand(intent, flags, startId);
	    // Both managers are fetched before UpdateStatus and StartDownload use them, and the
	    // receiver and observer rely on them later.
	    _nm=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
	    _dm=(DownloadManager)getSystemService(Context.DOWNLOAD_SERVICE);

	    // Only the first start, or a start after OnFinished cleared the flag, builds a new
	    // notification; a repeat start keeps the current progress display.
	    if(!_isForeground)
	    	SetForeground();
	    // UpdateStatus(true) runs before enqueuing: a paused download is removed and its id reset
	    // so StartDownload begins afresh, a failed one ends the run, and a running one keeps its
	    // id so no second request is made.
	    Log.d(TAG,String.format("********************* Start: DownloadId %d",_downloadId));
	    //Poll the download status
        UpdateStatus(true);
        //Start download
	    // The receiver and observer of an earlier start stay registered until OnFinished.
	    if(StartDownload() && _dob==null)
        {
        	// Registered only when a new download was actually enqueued, since StartDownload
        	// returns false while an id is tracked.
        	registerReceiver(_completeReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        	
        	// The main thread's handler runs the observer in turn with the receiver and onStartCommand.
        	_dob=new DownloadObserver(new Handler(Looper.getMainLooper()));
        	// notifyForDescendants is true so changes to each download row below this URI reach
        	// the observer.
        	getContentResolver().registerContentObserver(Uri.parse("content://downloads/my_downloads"), true, _dob);
        }
	    
	    // The system restarts a sticky service with a null intent, which the early return handles.
	    return START_STICKY;
	}
	
	/**
	 * The indeterminate bar set here stays until the first bytes arrive and UpdateStatus sets a
	 * real maximum.
	 */
	private void SetForeground()
	{
		_isForeground=true;
		_builder=new NotificationCompat.Builder(this);
		_builder.setContentTitle("皮卡丘2015自动更新")
			.setContentText("开始下载……")
	    	.setSmallIcon(android.R.drawable.ic_dialog_info)
	    	.setProgress(0, 0, true);
	    startForeground(UpdateNotificationId, _builder.build());
	}
	/**
	 * stopForeground(true) also removes the notification, so any failure text posted before
	 * OnFinished disappears with it.
	 */
	private void SetBackground()
	{
		_isForeground=false;
		stopForeground(true);
	}
	
	/**
	 * cancelPaused is true only from onStartCommand, where a stalled paused download is dropped;
	 * from the observer it is false and only relabelled. Any status other than paused or failed
	 * goes straight to the progress update.
	 */
	private void UpdateStatus(boolean cancelPaused)
	{
		if(_downloadId!=-1)
		{
			DownloadManager.Query query=new DownloadManager.Query();
			query.setFilterById(_downloadId);
			Cursor c=_dm.query(query);
			try{
				if(c!=null && c.moveToFirst())
				{
					int status=c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
					int fileSizeIdx =
							c.getColumnIndex(
							DownloadManager.COLUMN_TOTAL_SIZE_BYTES);
					int bytesDLIdx =
							c.getColumnIndex(
							DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR);
					int fileSize=c.getInt(fileSizeIdx);
					int bytesDL=c.getInt(bytesDLIdx);
					switch(status){
					case DownloadManager.STATUS_PAUSED:
						Log.d(TAG,"*********************STATUS_PAUSED");
						if(cancelPaused){
							_dm.remove(_downloadId);
							_downloadId=-1;
						}
						else
							_builder.setContentText("暂停中……");
						break;
					case DownloadManager.STATUS_FAILED:
						Log.d(TAG,"*****************************STATUS_FAILED");
						_dm.remove(_downloadId);
						_builder.setProgress(0, 0,false);
						_builder.setContentText("下载失败，请重试！");
						_nm.notify(UpdateNotificationId, _builder.build());
						OnDownloadFailed();
						// Returning skips the progress notify below, so the failure text set here
						// is not overwritten.
						return;
					}
					Log.d(TAG,String.format("*********************STATUS Total:%d, Current:%d, Id:%d",fileSize,bytesDL,_downloadId));
					if(bytesDL>0){
						// With 2,000,000 total bytes and 500,000 downloaded the bar is a quarter
						// full; while no bytes have arrived the earlier bar stays.
						_builder.setProgress(fileSize, bytesDL,false);
						_builder.setContentText("下载中……");
						_nm.notify(UpdateNotificationId, _builder.build());
					}
				}
				else{
					// No row for a tracked id means the download is gone, so the id is dropped and
					// StartDownload may enqueue again.
					_dm.remove(_downloadId);
					_downloadId=-1;
				}
				
			}finally{
				if(c!=null)
					c.close();
			}
		}
	}
	/**
	 * _downloadId is reset before installing so a later start can enqueue a fresh download; a
	 * signer mismatch removes the file and ends the run as a failure.
	 */
	private void OnDownloadCompleted(String localFileUrl)
	{
		Log.d(TAG,"*************************************** download completed\n");
		_builder.setProgress(0, 0, true).setContentText("安装中……");
		
		File apk=new File(Uri.parse(localFileUrl).getPath());
		if(!hasOwnSignature(apk))
		{
			Log.d(TAG,"*************************************** signature mismatch\n");
			_dm.remove(_downloadId);
			_downloadId=-1;
			_builder.setProgress(0, 0,false);
			_builder.setContentText("下载失败，请重试！");
			_nm.notify(UpdateNotificationId, _builder.build());
			OnDownloadFailed();
			return;
		}
		_downloadId=-1;
		_nm.notify(UpdateNotificationId, _builder.build());
		installAPKFile(apk);
	}
	/**
	 * Signers are compared as sets, so order does not matter but any extra or missing signer does:
	 * app signed by A, archive by A and B, gives false. Unreadable archives, empty signer lists
	 * and lookup errors also return false.
	 */
	private boolean hasOwnSignature(File apkFile)
	{
		try {
			PackageManager pm=getPackageManager();
			PackageInfo archive=pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
			if(archive==null || archive.signatures==null || archive.signatures.length==0)
				return false;
			PackageInfo own=pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
			if(own.signatures==null || own.signatures.length==0)
				return false;
			Set<Signature> ownSet=new HashSet<Signature>(Arrays.asList(own.signatures));
			Set<Signature> archiveSet=new HashSet<Signature>(Arrays.asList(archive.signatures));
			return ownSet.equals(archiveSet);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return false;
		}
	}
	/**
	 * Shared end of every path: drops foreground and unregisters listeners once, even when a
	 * failure reaches it twice; it does not stop the service itself.
	 */
	private void OnFinished()
	{
		_downloadId=-1;
		SetBackground();
		if(_dob!=null){
			unregisterReceiver(_completeReceiver);
			getContentResolver().unregisterContentObserver(_dob);
			_dob=null;
		}
	}
	/**
	 * The two-second wait keeps the failure text visible before OnFinished removes the
	 * notification.
	 */
	private void OnDownloadFailed()
	{
		try {
			Thread.sleep(2000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		OnFinished();
	}
	/**
	 * FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context. OnFinished
	 * runs as soon as the installer opens, without waiting for the install result.
	 */
	private void installAPKFile(File apkFile)
	{
		Intent installIntent = new Intent();
		installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		installIntent.setAction(Intent.ACTION_VIEW);
		installIntent.setDataAndType(Uri.fromFile(apkFile),"application/vnd.android.package-archive");
		startActivity(installIntent);
		OnFinished();
	}
	/**
	 * Returns true only when a request was enqueued. An existing file with the same name is
	 * deleted first so the destination name is free; for version 1.2 the name ends in .1.2.apk.
	 */
	private boolean StartDownload()
	{
		boolean started=false;
	    if(_downloadId!=-1)
	    {
	    	Log.d(TAG,"****************** Download in progress");
	    }
	    else
	    {
			Uri uri=Uri.parse(_url);
			File dir=Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			dir.mkdir();
			String fileName=String.format("pokemon2015update.%s.apk", _newVer);
			File f=new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath() + "/" + fileName);
			if(f.exists())
				f.delete();
			// The system's own download notification and Downloads UI entry are turned off because
			// this service shows progress itself; roaming is excluded.
			DownloadManager.Request request=(new DownloadManager.Request(uri))
					.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE)
					.setAllowedOverRoaming(false)
					.setVisibleInDownloadsUi(false)
					.setShowRunningNotification(false)
					.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
			_downloadId=_dm.enqueue(request);
			started=true;
	    }
		return started;
	}
	@Override
	public void onDestroy() {
		Log.d(TAG,"*************************************** onDestroy\n");
		super.onDestroy();
	}
}
