/*
 * Process-wide singleton that schedules timed messages on a java.util.Timer with one task per
 * message type. When created while NotificationService is running, it also mirrors those messages
 * in SQLite and reschedules the stored ones at creation. Due tasks push type and message pairs
 * onto a queue that NotificationService's thread drains through GetMessage. AddTimedMessage
 * replaces any earlier message of the same type in both the timer and the table.
 */
package com.mirezo.unity.plugin;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.mirezo.unity.plugin.NotificationDbDef.FeedEntry;

import java.sql.Timestamp;
import java.util.Calendar;
import java.util.Hashtable;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class TimedMessageProvider {
	private static TimedMessageProvider _instance;
	private Queue<KeyValuePair<Integer,String>> _messageQueue;
	private Timer _timer;
	private Hashtable<Integer,TimerTask> _tasks;
	private NotificationDbHelper _helper;
	/**
	 * Fixed at construction: true when no NotificationService instance exists, in which case the
	 * database is never read or written for the life of the singleton.
	 */
	private boolean _noSave;
	private TimedMessageProvider()
	{
		// The Timer thread adds and the service's message thread polls.
		_messageQueue=new ConcurrentLinkedQueue<KeyValuePair<Integer,String>>();
		_tasks=new Hashtable<Integer, TimerTask>();
		_noSave=false;
		_timer=new Timer();
		if(NotificationService.Me==null)
			_noSave=true;
		if(!_noSave){
			_helper=new NotificationDbHelper(NotificationService.Me);
			RecoverData();
		}
	}
	/**
	 * Synchronized so concurrent binder and thread calls create only one instance.
	 */
	public static synchronized TimedMessageProvider getInstance()
	{
		if(_instance==null)
			_instance=new TimedMessageProvider();
		return _instance;
	}
	public KeyValuePair<Integer, String> GetMessage()
	{
		return _messageQueue.poll();
	}
	public void CancelTimedMessage(int messageType)
	{
		// An unknown type does nothing; the map entry stays after cancelling and is overwritten by
		// the next add of that type.
		if(_tasks.containsKey(messageType)){
			try{
				DeleteFromStorage(messageType);
				TimerTask task=_tasks.get(messageType);
				task.cancel();
			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}
	public void AddTimedMessage(final int messageType,final String message,Timestamp dueTime,final int repeatTime)
	{
		// Cancelling first removes the old task and row so each type has at most one live
		// schedule.
		CancelTimedMessage(messageType);
		TimerTask timerTask=new TimerTask() {
			@Override
			public void run() {
				Log.d("UnityService",String.format("Push msg:%s",message));
				_messageQueue.add(new KeyValuePair<Integer, String>(messageType,message));
			}
		};
		SaveToStorage(messageType, message, dueTime, repeatTime);
		// A period gives fixed-delay repeats, so with repeatTime 60000 the message recurs about
		// every minute after dueTime; a past dueTime makes the Timer run the task at once.
		if(repeatTime>0)
			_timer.schedule(timerTask, dueTime, repeatTime);
		else
			_timer.schedule(timerTask, dueTime);
		_tasks.put(messageType,timerTask);
	}
	
	private void DeleteFromStorage(int messageType){
		if(!_noSave){
			SQLiteDatabase db=_helper.getWritableDatabase();
			Log.d("UnityService",String.format("Delete from db:%d",messageType));
			// The type is an int, so the where clause is built directly from its decimal value.
			db.delete(FeedEntry.TABLE_NAME, FeedEntry.COLUMN_NAME_TYPE+"="+String.valueOf(messageType), null);
			db.close();
		}
	}
	
	private void SaveToStorage(int messageType,String message,Timestamp dueTime,int repeatTime){
		if(!_noSave){
			SQLiteDatabase db=_helper.getWritableDatabase();
			// Deleting the old row first keeps the primary key on type from rejecting the insert.
			db.delete(FeedEntry.TABLE_NAME, FeedEntry.COLUMN_NAME_TYPE+"="+String.valueOf(messageType), null);
			ContentValues values=new ContentValues();
			values.put(FeedEntry.COLUMN_NAME_TYPE, messageType);
			values.put(FeedEntry.COLUMN_NAME_MSG, message);
			values.put(FeedEntry.COLUMN_NAME_DUE, dueTime.getTime());
			values.put(FeedEntry.COLUMN_NAME_REPEAT, repeatTime);
			Log.d("UnityService",String.format("Write to db:%d,%s,%s,%d",messageType,message,dueTime.toGMTString(),repeatTime));
			db.insert(FeedEntry.TABLE_NAME, null, values);
			db.close();
		}
	}
	
	/**
	 * Called only from the constructor. It schedules only rows whose due time is now or later, and
	 * AddTimedMessage rewrites each of those rows; rows with an earlier due time are not
	 * scheduled.
	 */
	private void RecoverData(){
		if(!_noSave){
			SQLiteDatabase db=_helper.getReadableDatabase();
			String[] projection={FeedEntry.COLUMN_NAME_TYPE,
					FeedEntry.COLUMN_NAME_MSG,
					FeedEntry.COLUMN_NAME_DUE,
					FeedEntry.COLUMN_NAME_REPEAT};
			Cursor c=db.query(FeedEntry.TABLE_NAME, projection, null, null, null, null, null);
			if(!c.moveToFirst())
			{
				Log.d("UnityService","Loaded nothing.");
				c.close();
				db.close();
				return;
			}
			do{
				int type=c.getInt(c.getColumnIndexOrThrow(FeedEntry.COLUMN_NAME_TYPE));
				String msg=c.getString(c.getColumnIndexOrThrow(FeedEntry.COLUMN_NAME_MSG));
				long timestamp=c.getLong(c.getColumnIndexOrThrow(FeedEntry.COLUMN_NAME_DUE));
				Timestamp time=new Timestamp(timestamp);
				int repeat=c.getInt(c.getColumnIndexOrThrow(FeedEntry.COLUMN_NAME_REPEAT));
				Log.d("UnityService",String.format("Loaded from db:%d,%s,%s,%d",type,msg,time.toLocaleString(),repeat));
				long now=Calendar.getInstance().getTime().getTime();
				if(timestamp>=now)
					AddTimedMessage(type, msg, time, repeat);
			}while(c.moveToNext());
			c.close();
			db.close();
		}
	}
}
