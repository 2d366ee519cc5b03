/*
 * Shows a cancellable yes/no quit dialog over the Unity player's current activity; yes finishes
 * that activity, and no or cancel only dismisses the dialog.
 */
package com.mirezo.unity.plugin;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.unity3d.player.UnityPlayer;

public class NativeDialog {
	public static void ShowQuitDialog()
	{
		//This is static. The software is always 1 activity, so we use the current activity context
		final Activity activity=UnityPlayer.currentActivity;
		// Dialogs must be built on the UI thread and this static method may be called from any
		// thread, so the work is posted there.
		activity.runOnUiThread(new Runnable(){
			@Override
			public void run() {
				new AlertDialog.Builder(activity)
		        .setTitle("退出游戏？")
		        .setMessage("确定要退出游戏吗？")
		        .setCancelable(true)
		        .setNegativeButton(android.R.string.no, null)
		        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog, int which) {
	            	activity.finish();
	            }
				}).create().show();
			}
		});
	}
}
