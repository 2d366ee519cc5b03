/*
 * Maps an integer log level code to a constant: 0 debug, 1 warning, 2 error, any other value null.
 */
package com.mirezo.unity.sdkinterface;

/*
 * 日志级别（需要与 c# SDKInterface.LogLevels 保持一致）
 */
public enum LogLevels {
	LogDebug,
	LogWarning,
	LogError;
	
	public static LogLevels fromInteger(int x) {
	    switch(x) {
	    case 0:
	        return LogDebug;
	    case 1:
	        return LogWarning;
	    case 2:
	        return LogError;
	    }
	    return null;
	}
}
