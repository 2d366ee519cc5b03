/*
 * Maps an integer stage code to a constant: 0 CreatePlayer, 1 EnterMainMenu, any other value null.
 */
package com.mirezo.unity.sdkinterface;

/*
 * 游戏进度阶段（需要与 c# SDKInterface.GameProcessStages 保持一致）
 */
public enum GameProcessStages {
	CreatePlayer,
	EnterMainMenu;
	
	public static GameProcessStages fromInteger(int x) {
	    switch(x) {
	    case 0:
	        return CreatePlayer;
	    case 1:
	        return EnterMainMenu;
	    }
	    return null;
	}
}
