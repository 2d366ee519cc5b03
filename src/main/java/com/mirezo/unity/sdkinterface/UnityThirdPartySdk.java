package com.mirezo.unity.sdkinterface;

public final class UnityThirdPartySdk {
	/**
	 * Initialize.
	 * 
	 * @param cpId Corporation Id.
	 * @param appId Application Id.
	 * @param appKey Application key.
	 * @param clientSecret Client secret.
	 * @param serverId Login server id.
	 * @param serverName Login server name.
	 * @param orientation Screen orientation.
	 * @param debugMode Debug mode.
	 * @param logLevel Log level.
	 * @param enablePayHistory Enable get pay history.
	 * @param enableLogout Enable logout.
	 */
	public static void InitSDK(String cpId, String appId, String appKey, String clientSecret, String serverId, String serverName, int orientation,
	        boolean debugMode, int logLevel, boolean enablePayHistory, boolean enableLogout) {
		// Integers from Unity become enums here; unknown values become null and are passed on to
		// Init unchecked.
		ThirdPartySdkInitData initData = new ThirdPartySdkInitData(
				cpId, appId, appKey, clientSecret, serverId, serverName, Orientations.fromInteger(orientation), 
				debugMode, LogLevels.fromInteger(logLevel), enablePayHistory, enableLogout);
		ThirdPartySdkManager.getInstance().getSdkInterface().Init(initData);
	}

	/**
	 * Show login dialog.
	 */
	public static void ShowLogin() {
		ThirdPartySdkManager.getInstance().getSdkInterface().ShowLogin();
	}

	/**
	 * Get UserId.
	 */
	public static String GetUserId() {
		return ThirdPartySdkManager.getInstance().getSdkInterface().GetUserId();
	}
	
	/**
	 * Get Access Token.
	 */
	public static String GetAccessToken() {
	    return ThirdPartySdkManager.getInstance().getSdkInterface().GetAccessToken();
    }
	
	/**
	 * Logout.
	 */
	public static void Logout() {
		ThirdPartySdkManager.getInstance().getSdkInterface().Logout();
	}

	/**
	 * Start pay.
	 */
	public static void Pay(int amount, String orderId, String roleId, String roleName, String thirdpartyUid, int roleLevel, String notifyUrl,
			String productId, String productName, int productCount, String serverId, String serverName, String guildName, int balance, int vipLevel,
			String paySecret, float exchangeRate, String customData, int waresId, String submitTime) {
		ThirdPartySdkPayData payData = new ThirdPartySdkPayData(
		        amount, orderId, roleId, roleName, thirdpartyUid, roleLevel, notifyUrl, productId, productName, productCount, serverId, serverName,
		        guildName, balance, vipLevel, paySecret, exchangeRate, customData, waresId, submitTime);
		ThirdPartySdkManager.getInstance().getSdkInterface().Pay(payData);
	}

	/**
	 * Give a chance to show quit dialog.
	 */
	public static void ShowQuit() {
		ThirdPartySdkManager.getInstance().getSdkInterface().ShowQuit();
	}
		
	/**
	 * Dispose.
	 */
	public static void Dispose() {
		ThirdPartySdkManager.getInstance().getSdkInterface().Dispose();
	}
	
    /**
     * 更新角色相关信息.
     */
	public static void SubmitExtendInfo(String appId, String roleId, String roleName, int roleLevel, String serverId,
	        String serverName, String guildName, int balance, int vipLevel) {
		ThirdPartySdkExtendInfoData extendInfoData = new ThirdPartySdkExtendInfoData(appId, roleId, roleName, roleLevel, serverId,
		        serverName, guildName, balance, vipLevel);
		ThirdPartySdkManager.getInstance().getSdkInterface().SubmitExtendInfo(extendInfoData);
	}
	
	/**
	 * 提交游戏进度相关信息.
	 */
	public static void SubmitGameProcessInfo(
	        int stage, String appId, String roleId, String roleName, int roleLevel, String serverId, String serverName, String guildName,
	        int balance, int vipLevel) {
		// An unknown stage integer becomes null and is still forwarded together with the data.
		GameProcessStages gameProcessStage = GameProcessStages.fromInteger(stage);
		ThirdPartySdkExtendInfoData extendInfoData = new ThirdPartySdkExtendInfoData(appId, roleId, roleName, roleLevel, serverId, serverName, guildName, balance, vipLevel);
		ThirdPartySdkManager.getInstance().getSdkInterface().SubmitGameProcessInfo(gameProcessStage, extendInfoData);
	}
}
