/*
 * Carries one purchase request from UnityThirdPartySdk.Pay to SdkInterface.Pay. All twenty values
 * are stored unchanged and read only through getters; the one derived value is the product display
 * name.
 */
package com.mirezo.unity.sdkinterface;

/**
 * 支付相关数据信息定义
 */
public class ThirdPartySdkPayData {
	/**
	 * Stored as the game passed it; no conversion with the exchange rate happens in this class.
	 */
	private int _amount;
	private String _orderId;
	private String _roleId;
	private String _roleName;
	private int _roleLevel;
	private String _customData;
	private String _notifyUrl;
	private String _productName;
	private int _productCount;
	private String _productId;
	private float _exchangeRate;
	private String _serverId;
	private String _serverName;
	private String _guildName;
	private int _balance;
	private int _vipLevel;
	/**
	 * Secret, notify URL and submit time are plain strings passed through without checks.
	 */
	private String _paySecret;
	private String _thirdpartyUid;
	private int _waresId;
	private String _submitTime;
	
	/**
	 * Argument order differs from field order: thirdpartyUid comes before roleLevel, and
	 * customData, waresId and submitTime come last, matching the facade's call.
	 */
	public ThirdPartySdkPayData(int amount, String orderId, String roleId, String roleName, String thirdpartyUid, int roleLevel, String notifyUrl, String productId, String productName, int productCount,
	        String serverId, String serverName, String guildName, int balance, int vipLevel, String paySecret, float exchangeRate, String customData, int waresId, String submitTime) {
		this._amount = amount;
		this._orderId = orderId;
		this._roleId = roleId;
		this._roleName = roleName;
		this._roleLevel = roleLevel;
		this._customData = customData;
		this._notifyUrl = notifyUrl;
		this._productName = productName;
		this._productCount = productCount;
		this._productId = productId;
		this._exchangeRate = exchangeRate;
		this._serverId = serverId;
		this._serverName = serverName;
		this._guildName = guildName;
		this._balance = balance;
		this._vipLevel = vipLevel;
		this._paySecret = paySecret;
		this._thirdpartyUid = thirdpartyUid;
		this._waresId = waresId;
		this._submitTime = submitTime;
	}
	
	public String getThirdpartyUid() {
	    return _thirdpartyUid;
	}
	
	public String getPaySecret() {
		return _paySecret;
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

	public int getAmount() {
		return _amount;
	}
	
	public float getExchangeRate() {
		return _exchangeRate;
	}

	public String getOrderId() {
		return _orderId;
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

	public String getCustomData() {
		return _customData;
	}

	public String getNotifyUrl() {
		return _notifyUrl;
	}

	public String getProductName() {
		return _productName;
	}

	/**
	 * Appends the count and the measure word 个 to the name: name "Gems" with count 60 gives
	 * "Gems60个"; a null name prints as "null".
	 */
	public String getProductFullName() {
		return String.format("%s%d个", getProductName(), getProductCount());
	}

	public int getProductCount() {
		return _productCount;
	}

	public String getProductId() {
		return _productId;
	}

	public int getRoleLevel() { return _roleLevel; }

	/**
	 * Returns the wares id; the getter name uses a lowercase w, so callers must spell it as
	 * getwaresId.
	 */
	public int getwaresId(){ return _waresId; }

	public String getSubmitTime(){ return _submitTime; }
}
