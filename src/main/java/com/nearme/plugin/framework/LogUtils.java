/*
 * Debug logging switch: log writes to Logcat under the current tag, and only after logInit has
 * enabled it, since it is off by default.
 */
package com.nearme.plugin.framework;

import android.util.Log;

public final class LogUtils {
	private static boolean enabled;
	private static String tag = "GameCenterSDK";

	private LogUtils() {
	}

	public static void logInit(boolean enable, String logTag) {
		enabled = enable;
		tag = logTag;
	}

	public static void log(String subTag, String msg) {
		if (enabled) {
			Log.d(tag, subTag + ": " + msg);
		}
	}
}
