/*
 * Sends SDK results back to the Unity game. Each public method turns a result code and payload
 * into a JSON object holding callbackType, code and data, then passes its text to
 * UnityPlayer.UnitySendMessage for one fixed game object and method. The code travels as the enum
 * ordinal, so the order of ThirdPartySdkCallbackResults constants is part of the message format.
 * Errors while building or sending are logged and swallowed, so callers never receive an
 * exception.
 */
package com.mirezo.unity.sdkinterface;

import android.util.Log;

import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public final class ThirdPartySdkCallback {
	/**
	 * Receiver object and method names on the Unity side; every message goes to this one pair.
	 */
	private static final String CallbackGameObject = "SdkCallbackObject";
	private static final String CallbackMethod = "OnSdkCallback";

	public static final String CALLBACKTYPE_InitSDK = "InitSDK";
	public static final String CALLBACKTYPE_Login = "Login";
	public static final String CALLBACKTYPE_Logout = "Logout";
	public static final String CALLBACKTYPE_SwitchUser = "SwitchUser";
	public static final String CALLBACKTYPE_Pay = "Pay";
	public static final String CALLBACKTYPE_ExitSDK = "ExitSDK";

    private static void unity3dSendMessage(String message) {
    	Log.d(SdkInterface.TAG, "send message to game, message data=" + message);
		UnityPlayer.UnitySendMessage(CallbackGameObject, CallbackMethod, message);
    }
    
    /**
     * Example: Login with Failed and "x" sends {"callbackType":"Login","code":1,"data":"x"}; a
     * null data drops the key, since JSONObject.put with null removes it.
     */
    private static void callback(String callbackType, int code, Object data) {
		try {
			JSONObject jobj = new JSONObject();
			
			jobj.put("callbackType", callbackType);
			jobj.put("code", code);
			jobj.put("data", data);
			
			unity3dSendMessage(jobj.toString());
		} catch (Throwable e) {
			e.printStackTrace();
			Log.e(SdkInterface.TAG, e.getMessage(), e);
		}
    }
    
	public static void doInitResultCallback(ThirdPartySdkCallbackResults code, String extData) {
	    // 注意 code.ordinal() 的顺序要和 c# ThirdPartySdkCallbackResult 一致，否则 c# 得到的值可不准哦
		callback(CALLBACKTYPE_InitSDK, code.ordinal(), extData);
	}

	public static void doLoginResultCallback(ThirdPartySdkCallbackResults code, String extData) {
		callback(CALLBACKTYPE_Login, code.ordinal(), extData);
	}

	public static void doLogoutCallback(ThirdPartySdkCallbackResults code, String extData) {
        callback(CALLBACKTYPE_Logout, code.ordinal(), extData);
	}

	/**
	 * Pay nests an object as data holding orderId and amount, so the game can match the result to
	 * its order.
	 */
	public static void doPayCallback(ThirdPartySdkCallbackResults code, String orderId, float amount) {
		try {
			JSONObject jobj = new JSONObject();
			
			jobj.put("orderId", orderId);
			jobj.put("amount", amount);
			
	        callback(CALLBACKTYPE_Pay, code.ordinal(), jobj);
		} catch (Throwable e) {
			e.printStackTrace();
			Log.e(SdkInterface.TAG, e.getMessage(), e);
		}
	}

	public static void doQuitCallback(ThirdPartySdkCallbackResults code, String extData) {
		callback(CALLBACKTYPE_ExitSDK, code.ordinal(), extData);
	}
	
	public static void doSwitchUserCallback(ThirdPartySdkCallbackResults code, String extData) {
		callback(CALLBACKTYPE_SwitchUser, code.ordinal(), extData);
	}
}
