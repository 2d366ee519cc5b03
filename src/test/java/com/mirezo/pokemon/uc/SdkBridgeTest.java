/*
 * Drives UnityThirdPartySdk's static entry points, and UCOrderListener directly, on a freshly
 * launched game activity. It reads what the game receives from log lines tagged "Unity", each
 * holding a JSON object after a fixed prefix. received() drains and parses those lines, so a test
 * calls it to discard earlier messages before checking the next one with receivedOnly. logged()
 * instead searches other tags without clearing anything.
 */
package com.mirezo.pokemon.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.uc.gamesdk.info.OrderInfo;

import com.mirezo.unity.sdkinterface.ThirdPartySdkManager;
import com.mirezo.unity.sdkinterface.UnityThirdPartySdk;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** The SDK bridge jobs, from the game's static calls to what the game receives. */
@RunWith(RobolectricTestRunner.class)
public class SdkBridgeTest {
	/**
	 * Matches UnityPlayer.UnitySendMessage's "object.method: message" log format, here for object
	 * SdkCallbackObject and method OnSdkCallback.
	 */
	private static final String TO_GAME = "SdkCallbackObject.OnSdkCallback: ";

	@Before
	public void startGame() {
		Robolectric.setupActivity(UnityPlayerNativeActivity.class);
	}

	/**
	 * Every Unity-tagged line must carry the prefix, or the test fails. Clearing the log
	 * afterwards means the next call sees only messages sent later.
	 */
	private static List<JSONObject> received() throws Exception {
		List<JSONObject> messages = new ArrayList<JSONObject>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
			assertTrue(item.msg, item.msg.startsWith(TO_GAME));
			messages.add(new JSONObject(item.msg.substring(TO_GAME.length())));
		}
		ShadowLog.clear();
		return messages;
	}

	/**
	 * Fails unless exactly one message arrived since the last drain. For example, an undrained
	 * InitSDK message followed by Login gives size 2 and fails.
	 */
	private static JSONObject receivedOnly(String callbackType) throws Exception {
		List<JSONObject> messages = received();
		assertEquals(messages.toString(), 1, messages.size());
		assertEquals(callbackType, messages.get(0).getString("callbackType"));
		return messages.get(0);
	}

	private static void init(String appId) {
		UnityThirdPartySdk.InitSDK("1001", appId, "key", "secret", "1", "server 1", 0, true, 0, true, true);
		// Runs work that InitSDK posted to the main looper, so its callbacks are logged before any
		// assertion.
		ShadowLooper.idleMainLooper();
	}

	/**
	 * Does not clear the log, and matches a substring; null messages are skipped.
	 */
	private static boolean logged(String tag, String text) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			if (item.msg != null && item.msg.contains(text)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void applicationRegistersTheUcSdk() {
		assertSame(UCSdkInterface.getInstance(), ThirdPartySdkManager.getInstance().getSdkInterface());
	}

	@Test
	public void initReportsSuccessAndCreatesTheFloatButton() throws Exception {
		init("2002");
		assertTrue(logged("Unity3rdSDK", "CreateFloatButton callback with result=0"));
		assertEquals(0, receivedOnly("InitSDK").getInt("code"));
	}

	@Test
	public void initWithNonNumericAppIdIsLoggedAndSendsAFailedInit() throws Exception {
		// A non-numeric app id is expected to be logged and reported as code 1, not thrown.
		init("not a number");
		assertTrue(logged("Unity3rdSDK", "not a number"));
		assertEquals(1, receivedOnly("InitSDK").getInt("code"));
	}

	@Test
	public void loginGivesANewSessionIdAsTokenAndNoUserId() throws Exception {
		init("2002");
		// Drains the InitSDK message so only Login is counted below.
		received();
		UnityThirdPartySdk.ShowLogin();
		assertTrue(logged("Unity3rdSDK", "Calling ShowFloatButton"));
		assertEquals(0, receivedOnly("Login").getInt("code"));
		String token = UnityThirdPartySdk.GetAccessToken();
		assertFalse(token.isEmpty());
		// UCGameSDK.login assigns a new random UUID as its session id on every call, so a second
		// login must change the token.
		UnityThirdPartySdk.ShowLogin();
		assertNotEquals(token, UnityThirdPartySdk.GetAccessToken());
		assertEquals("", UnityThirdPartySdk.GetUserId());
	}

	@Test
	public void logoutReportsSuccessAndClearsTheToken() throws Exception {
		init("2002");
		UnityThirdPartySdk.ShowLogin();
		// Drains the init and login messages.
		received();
		UnityThirdPartySdk.Logout();
		// UCGameSDK.logout calls its logout listener with -600; the game is expected to see that
		// as Logout code 0.
		assertEquals(0, receivedOnly("Logout").getInt("code"));
		// UCGameSDK.logout resets the session id to "".
		assertEquals("", UnityThirdPartySdk.GetAccessToken());
	}

	private static void pay() {
		UnityThirdPartySdk.Pay(600, "A1", "role1", "Pikachu", "", 10, "", "gem60", "gem", 60,
				"1", "server 1", "", 0, 0, "", 1f, "", 0, "");
	}

	@Test
	public void unpaidOrderIsReportedAsCanceledWithTheOrder() throws Exception {
		// Pay is called without InitSDK first.
		pay();
		JSONObject pay = receivedOnly("Pay");
		// UCGameSDK.pay calls back with -500 and a null order; the game is expected to get code 2,
		// still carrying its own order id and amount.
		assertEquals(2, pay.getInt("code"));
		assertEquals("A1", pay.getJSONObject("data").getString("orderId"));
		assertEquals(600, pay.getJSONObject("data").getInt("amount"));
	}

	@Test
	public void orderListenerMapsTheSdkCodes() throws Exception {
		pay();
		received();
		UCOrderListener listener = UCOrderListener.getInstance();
		// The game must get its own "A1" and 600, not the SDK's "UC-1" and 6f.
		listener.callback(0, new OrderInfo("UC-1", 6f, 1, "alipay"));
		JSONObject paid = receivedOnly("Pay");
		assertEquals(0, paid.getInt("code"));
		assertEquals("A1", paid.getJSONObject("data").getString("orderId"));
		assertEquals(600, paid.getJSONObject("data").getInt("amount"));
		// Code 0 counts as paid only when it comes with an order. 0 with null, -10 and 42 each
		// give code 1.
		int[] failing = {0, -10, 42};
		for (int code : failing) {
			listener.callback(code, null);
			assertEquals("code " + code, 1, receivedOnly("Pay").getInt("code"));
		}
	}

	@Test
	public void quitReportsTheConfirmedExit() throws Exception {
		UnityThirdPartySdk.ShowQuit();
		// UCGameSDK.exitSDK answers -702, expected as ExitSDK code 0.
		assertEquals(0, receivedOnly("ExitSDK").getInt("code"));
	}
}
