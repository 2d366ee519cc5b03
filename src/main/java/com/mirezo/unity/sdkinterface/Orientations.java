/*
 * Maps an integer orientation code to a constant: 0 Landscape, 1 Portrait, any other value null.
 */
package com.mirezo.unity.sdkinterface;

/*
 * 横竖屏显示（需要与 c# SDKInterface.Orientations 保持一致）
 */
public enum Orientations {
	Landscape,
	Portrait;
	
	public static Orientations fromInteger(int x) {
	    switch(x) {
	    case 0:
	        return Landscape;
	    case 1:
	        return Portrait;
	    }
	    return null;
	}
}
