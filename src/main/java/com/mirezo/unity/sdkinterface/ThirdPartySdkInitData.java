/*
 * Bundles the startup settings UnityThirdPartySdk.InitSDK builds and hands to SdkInterface.Init;
 * fields are set once and only read through getters. Orientation and log level arrive already
 * converted from integer codes, so either can be null when the game sent an unknown code.
 */
package com.mirezo.unity.sdkinterface;

/*
 * 初始化相关数据信息定义
 */
public final class ThirdPartySdkInitData {
	private String _cpId;
	private String _appId;
    private String _appKey;
    private String _clientSecret;
	private String _serverId;
	private String _serverName;
	private boolean _debugMode;
	/**
	 * Null when LogLevels.fromInteger got a code outside 0 to 2.
	 */
	private LogLevels _logLevel;
	private boolean _enablePayHistory;
	private boolean _enableLogout;
	private Orientations _orientation;
	
	/**
	 * Parameter order is not field order: clientSecret is the fourth argument and orientation the
	 * seventh, so callers must follow this signature.
	 */
	public ThirdPartySdkInitData(String cpId, String appId, String appKey, String clientSecret, String serverId, String serverName,
			Orientations orientation, boolean debugMode, LogLevels logLevel, boolean enablePayHistory,
			boolean enableLogout) {
		this._cpId = cpId;
		this._appId = appId;
		this._appKey = appKey;
		this._serverId = serverId;
		this._serverName = serverName;
		this._debugMode = debugMode;
		this._logLevel = logLevel;
		this._enablePayHistory = enablePayHistory;
		this._enableLogout = enableLogout;
		this._orientation = orientation;
		this._clientSecret = clientSecret;
	}

	public String getCpId() {
		return _cpId;
	}

	public String getAppId() {
		return _appId;
	}
	
	public String getAppKey() {
		return _appKey;
	}
	
	public String getClientSecret() {
	    return _clientSecret;
	}

	public String getServerId() {
		return _serverId;
	}
	
	public String getServerName() {
    	return _serverName;
    }

	
	public boolean getDebugMode() {
		return _debugMode;
	}
	
	public LogLevels getLogLevel() {
		return _logLevel;
	}
	
	public boolean getEnablePayHistory() {
		return _enablePayHistory;
	}
	
    public boolean getEnableLogout() {
    	return _enableLogout;
    }
    
    public Orientations getOrientation() {
    	return _orientation;
    }
}
