/*
 * Lazily created singleton that holds the registered SdkInterface adapter; Initialize must be
 * called first, otherwise getSdkInterface returns null.
 */
package com.mirezo.unity.sdkinterface;

public final class ThirdPartySdkManager {
	private static ThirdPartySdkManager _instance;
	private static SdkInterface _sdk;

	private ThirdPartySdkManager() {}

	public SdkInterface getSdkInterface() {
		return _sdk;
	}

	public static ThirdPartySdkManager getInstance() {
		if (_instance == null) {
			_instance = new ThirdPartySdkManager();
		}
		return _instance;
	}
	
	public void Initialize(SdkInterface sdk) {
		this._sdk = sdk;
	}
}
