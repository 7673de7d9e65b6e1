package com.melraro.framework.service;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Static helpers for Android services.
 */
public final class ServiceUtil {

	private ServiceUtil() { } // Don't allow instantiation

	/**
	 * True when one of the running services reported by ActivityManager has exactly this class
	 * name, e.g. MyService.class.getName().
	 */
	public static boolean isServiceRunning(Context context, String className) {
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		for (ActivityManager.RunningServiceInfo serviceInfo : manager.getRunningServices(Integer.MAX_VALUE)) {
			if (className.equals(serviceInfo.service.getClassName())) {
				return true;
			}
		}
		return false;
	}
}
