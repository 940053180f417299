package com.nearme.game.sdk.common.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Process;

import com.nearme.game.sdk.component.proxy.ProxyApiService;

import java.util.Collections;
import java.util.List;

public final class AppUtil {
	private AppUtil() {
	}

	/** This process's name, as the running processes give it for our pid; null where it isn't listed. */
	public static String getCurrentProcessName(Context context) {
		int pid = Process.myPid();
		for (ActivityManager.RunningAppProcessInfo info : runningProcesses(context)) {
			if (pid == info.pid) {
				return info.processName;
			}
		}
		return null;
	}

	/** Ends the SDK's process, the one that the manifest gives the proxies, where it runs. */
	public static void exitSdkPluginProcess(Context context) {
		String sdkProcess;
		try {
			sdkProcess = context.getPackageManager().getServiceInfo(new ComponentName(context, ProxyApiService.class),
					0).processName;
		} catch (PackageManager.NameNotFoundException e) {
			return;
		}
		for (ActivityManager.RunningAppProcessInfo info : runningProcesses(context)) {
			if (sdkProcess.equals(info.processName)) {
				Process.killProcess(info.pid);
			}
		}
	}

	/** Finishes the game's activity and ends the game's process. */
	public static void exitGameProcess(Activity activity) {
		activity.finish();
		Process.killProcess(Process.myPid());
	}

	private static List<ActivityManager.RunningAppProcessInfo> runningProcesses(Context context) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes = manager.getRunningAppProcesses();
		return null == processes ? Collections.<ActivityManager.RunningAppProcessInfo> emptyList() : processes;
	}
}
