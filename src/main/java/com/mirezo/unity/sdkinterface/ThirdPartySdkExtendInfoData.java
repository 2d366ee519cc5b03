/*
 * Holds the role and server details the game reports, built by UnityThirdPartySdk for
 * SubmitExtendInfo and SubmitGameProcessInfo. Values are stored as given, with no checks, and
 * fields have no setters, so an instance never changes after construction.
 */
package com.mirezo.unity.sdkinterface;

/*
 * 第三方 SDK 与 c# 交互的扩展数据信息定义
 */
public class ThirdPartySdkExtendInfoData {
	private String _appId;
	private String _roleId;
	private String _roleName;
	private int _roleLevel;
	private String _serverId;
	private String _serverName;
	private String _guildName;
	/**
	 * Balance and VIP level are ints taken straight from the game call; no range or sign check is
	 * applied.
	 */
	private int _balance;
	private int _vipLevel;

	public ThirdPartySdkExtendInfoData(String appId, String roleId, String roleName, int roleLevel, String serverId, String serverName,
	        String guildName, int balance, int vipLevel) {
		this._appId = appId;
		this._roleId = roleId;
		this._roleName = roleName;
		this._roleLevel = roleLevel;
		this._serverId = serverId;
		this._serverName = serverName;
		this._guildName = guildName;
		this._balance = balance;
		this._vipLevel = vipLevel;
	}

	public String getAppId() {
		return _appId;
	}

    public String getGuildName() {
		return _guildName;
    }

	public String getServerName() {
    	return _serverName;
    }
	
	public int getBalance() {
		return _balance;
	}

	public int getVipLevel() {
		return _vipLevel;
	}

    public String getServerId() {
    	return _serverId;
    }

	public String getRoleId() {
		return _roleId;
	}

	public String getRoleName() {
		return _roleName;
	}

	public int getRoleLevel() {
		return _roleLevel;
	}
}
