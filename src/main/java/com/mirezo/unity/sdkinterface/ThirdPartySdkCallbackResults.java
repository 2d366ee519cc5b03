package com.mirezo.unity.sdkinterface;

/*
 * SDK 回调结果定义（需要和 c# 中 ThirdPartySdkCallbackResults 定义一致）
 */
public enum ThirdPartySdkCallbackResults {
	/**
	 * Callbacks send the ordinal, so reordering or inserting values changes the codes Unity sees.
	 */
	Success,
	Failed,
	Canceled,
	Processing,			// （只针对登录回调）登录失败，正在重试。
	AuthenticationFailed;// 防沉迷验证失败(只针对登录回调)，此回调不会触发用户登录成功相关操作；其他不影响，正常处理。
}
