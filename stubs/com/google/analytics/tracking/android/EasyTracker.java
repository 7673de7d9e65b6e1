// Stand-in for Google Analytics for Android v3's EasyTracker: a plain replacement that tracks
// nothing, written for this project's callers.
package com.google.analytics.tracking.android;

import android.app.Activity;
import android.content.Context;

/**
 * Accepts the activity start and stop calls and does nothing with them.
 */
public final class EasyTracker {

	private static final EasyTracker _instance = new EasyTracker();

	private EasyTracker() {
	}

	public static EasyTracker getInstance(Context context) {
		return _instance;
	}

	public void activityStart(Activity activity) {
	}

	public void activityStop(Activity activity) {
	}
}
