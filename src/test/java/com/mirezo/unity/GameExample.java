package com.mirezo.unity;

import com.mirezo.pokemon.uc.UnityPlayerNativeActivity;
import com.mirezo.unity.sdkinterface.UnityThirdPartySdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's example: plays the game's side as a game's script would, and prints what the game
 * receives. Run it with: mvn test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {
	@Test
	public void playTheGame() {
		Robolectric.setupActivity(UnityPlayerNativeActivity.class);
		// Init with an empty key and secret still succeeds against the stub.
		UnityThirdPartySdk.InitSDK("1001", "2002", "", "", "1", "server 1", 0, true, 0, true, true);
		// Delivers the init's work posted to the main looper before logging in.
		ShadowLooper.idleMainLooper();
		UnityThirdPartySdk.ShowLogin();
		System.out.println("access token: " + UnityThirdPartySdk.GetAccessToken());
		UnityThirdPartySdk.Pay(600, "A1", "role1", "Pikachu", "", 10, "", "gem60", "gem", 60,
				"1", "server 1", "", 0, 0, "", 1f, "", 0, "");
		UnityThirdPartySdk.ShowQuit();
		// The log is not cleared, so this prints every message of the run, in order.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			System.out.println("game receives " + item.msg);
		}
	}
}
