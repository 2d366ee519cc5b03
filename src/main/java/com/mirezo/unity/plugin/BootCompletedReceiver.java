/*
 * Starts NotificationService on each broadcast it receives, so its message thread and stored timed
 * messages return without the activity running.
 */
package com.mirezo.unity.plugin;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BootCompletedReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d("UnityService", "###########################################################On Boot called");
		Intent i = new Intent(context, NotificationService.class);
        context.startService(i);
	}

}
