/*
 * Stand-in for the tracker of the old Google Analytics for Android SDK, which no package registry
 * serves: only the members the game calls, each logging what it is given (tag
 * GoogleAnalyticsTracker). Nothing is sent anywhere.
 */
package com.google.android.apps.analytics;

import android.util.Log;

public class GoogleAnalyticsTracker {
	private static final String TAG = "GoogleAnalyticsTracker";
	private static final GoogleAnalyticsTracker INSTANCE = new GoogleAnalyticsTracker();

	public static GoogleAnalyticsTracker getInstance() {
		return INSTANCE;
	}

	public void trackEvent(String category, String action, String label, int value) {
		Log.i(TAG, "event " + category + " / " + action + " / " + label + " / " + value);
	}

	public void trackPageView(String page) {
		Log.i(TAG, "page " + page);
	}
}
