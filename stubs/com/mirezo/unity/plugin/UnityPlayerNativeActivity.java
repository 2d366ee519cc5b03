// Stand-in for the activity that Unity's Android export generates (a host, not rebuilt): an
// Activity that makes itself the Unity player's current activity.
package com.mirezo.unity.plugin;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerNativeActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		UnityPlayer.currentActivity = this;
	}
}
