/*
 * When the application process starts, before any activity is created, registers the UC
 * implementation with the SDK manager.
 */
package com.mirezo.pokemon.uc;

import android.app.Application;

import com.mirezo.unity.sdkinterface.ThirdPartySdkManager;

public final class UCSdkUnityApplication extends Application {
	@Override
	public void onCreate() {
		ThirdPartySdkManager.getInstance().Initialize(UCSdkInterface.getInstance());
	}
}
