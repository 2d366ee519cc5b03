/*
 * Bridges a Unity game and a native picture-cropping screen. One shared instance holds the crop
 * size, aspect ratio and JPEG quality. It finds the Unity player class by reflection to get the
 * current activity and its message-sending method, then launches PictureCutActivity. When cropping
 * returns an Intent, the bitmap extra is compressed to JPEG, Base64-encoded and sent to the
 * configured game object as an AfterPictureCut message. getInstance must run before
 * getInstanceInActivity, because the latter only returns an instance that already exists.
 */
package com.meldelia.piccut;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;

import biz.source_code.base64Coder.Base64Coder;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PluginPicCut {

	/**
	 * 唯一上下文对象
	 */
	public Activity _activity;

	/**
	 * 剪切大小
	 */
	public int CROP_X = 200;
	public int CROP_Y = 200;

	/**
	 * 纵横比
	 */
	public int ASPECT_X = 1;
	public int ASPECT_Y = 1;

	public int QUALITY = 60;

	/**
	 * 反射类对象
	 */
	private Class<?> _unityPlayerClass;
	
	/**
	 * 反射参数
	 */
	private Field _unityPlayerActivityField;
	private Method _unitySendMessageMethod;

	private String gameObject;

	private final static String TAG = "PluginPicCut";
	private static PluginPicCut _instance;

	/**
	 * Creates the instance on the first call only; later calls return that instance and ignore all
	 * their arguments, so the first caller fixes the crop settings.
	 */
	public static PluginPicCut getInstance(String gameObject, int CROP_X, int CROP_Y,
			int ASPECT_X, int ASPECT_Y, int QUALITY) {
		if (_instance == null) {
			_instance = new PluginPicCut(gameObject, CROP_X, CROP_Y, ASPECT_X, ASPECT_Y,
					QUALITY);
		}

		return _instance;
	}
	
	/**
	 * Never creates an instance; returns null until getInstance has run.
	 */
	public static PluginPicCut getInstanceInActivity(){
		return _instance;
	}

	private PluginPicCut(String gameObject, int CROP_X, int CROP_Y, int ASPECT_X,
			int ASPECT_Y, int QUALITY) {
		this.gameObject = gameObject;
		this.CROP_X = CROP_X;
		this.CROP_Y = CROP_Y;
		this.ASPECT_X = ASPECT_X;
		this.ASPECT_Y = ASPECT_Y;
		this.QUALITY = QUALITY;

		// A reflection failure is only logged and leaves the remaining fields null;
		// UnitySendMessage then logs its message instead of calling Unity.
		try {
			_unityPlayerClass = Class.forName("com.unity3d.player.UnityPlayer");
			_unityPlayerActivityField = _unityPlayerClass
					.getField("currentActivity");
			_unitySendMessageMethod = _unityPlayerClass.getMethod(
					"UnitySendMessage", String.class, String.class, String.class);
		} catch (ClassNotFoundException ex) {
			Log.i(TAG, "could not find UnityPlayer class: " + ex.getMessage());
		} catch (NoSuchFieldException ex) {
			Log.i(TAG, "could not find currentActivity field: " + ex.getMessage());
		} catch (NoSuchMethodException ex) {
			Log.i(TAG, "could not find UnityPlayer class: " + ex.getMessage());
		} catch (Exception ex) {
			Log.i(TAG, "unkown exception occurred locating getActivity(): " + ex.getMessage());
		}

		// Looks up the current Unity activity at construction so startPicCut can use it.
		getActivity();
	}

	public Activity getActivity() {
		// The activity is looked up once and cached; reading a static field ignores the object
		// passed to get, so the class object serves only as a placeholder.
		if (_activity == null) {
			try {
				_activity = (Activity) _unityPlayerActivityField
						.get(_unityPlayerClass);
			} catch (IllegalArgumentException ex) {
				Log.i(TAG, "error getting currentActivity: " + ex.getMessage());
			} catch (IllegalAccessException ex) {
				Log.i(TAG, "error getting currentActivity: " + ex.getMessage());
			}
		}

		return _activity;
	}

	/**
	 * Sends a message to the Unity game object via reflection.
	 * 
	 * @param m
	 *            the method name
	 * @param p
	 *            the parameter passed from U3D to plugin
	 */
	public void UnitySendMessage(String m, String p) {
		// Without the reflected method, for example when the Unity player class is absent, the
		// message is written to the log instead of being delivered.
		if (_unitySendMessageMethod != null) {
			try {
				// The receiver is null because UnitySendMessage is static; gameObject names the
				// Unity object that runs method m with argument p.
				_unitySendMessageMethod.invoke(null, gameObject, m, p);
			} catch (IllegalArgumentException ex) {
				Log.i(TAG, "could not find UnitySendMessage method: " + ex.getMessage());
			} catch (IllegalAccessException ex) {
				Log.i(TAG, "could not find UnitySendMessage method: " + ex.getMessage());
			} catch (InvocationTargetException ex) {
				Log.i(TAG, "could not find UnitySendMessage method: " + ex.getMessage());
			}
		} else {
			Log.i(TAG, "UnitySendMessage: " + gameObject + ", " + m + ", " + p);
		}
	}
	
	public void startPicCut(){
		Intent intent = new Intent(getActivity(),PictureCutActivity.class);
		// CLEAR_TOP reuses a crop screen already in the task and closes anything above it, instead
		// of stacking a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		getActivity().startActivity(intent);
	}
	
	/**
	 * 将剪切后的结果发送给Unity。
	 * @param result
	 */
	private void sendToUnity(String result){
		UnitySendMessage("AfterPictureCut", result);
	}

	public void sendToUnity(Intent data) {
		// A null Intent, or one without extras, sends nothing to Unity.
		if (data != null) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				ByteArrayOutputStream stream = new ByteArrayOutputStream();

				// QUALITY is the JPEG quality on the 0 to 100 scale; the default of 60 is replaced
				// by the value given to the constructor.
				photo.compress(Bitmap.CompressFormat.JPEG, QUALITY, stream);
				byte[] b = stream.toByteArray();

				// encodeLines produces Base64 text split across lines, so the receiver gets line
				// breaks inside the string.
				sendToUnity(Base64Coder.encodeLines(b));
			}
		}
	}
}
