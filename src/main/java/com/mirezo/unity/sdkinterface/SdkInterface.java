/*
 * Contract for a platform SDK adapter; UnityThirdPartySdk forwards each game call to the
 * implementation registered in ThirdPartySdkManager.
 */
package com.mirezo.unity.sdkinterface;

public interface SdkInterface {
	/**
	 * Log tag used by ThirdPartySdkCallback for its debug and error output.
	 */
	public static final String TAG = "Unity3rdSDK";
	
	public abstract void Init(ThirdPartySdkInitData sdkInitData);
	public abstract void ShowLogin();
	public abstract String GetUserId();
	public abstract String GetAccessToken();
	public abstract void Logout();
	public abstract void Pay(ThirdPartySdkPayData payData);
	public abstract void ShowQuit();
	public abstract void Dispose();
	public abstract void SubmitExtendInfo(ThirdPartySdkExtendInfoData data);
	public abstract void SubmitGameProcessInfo(GameProcessStages stage, ThirdPartySdkExtendInfoData data);
}
