/*
 * Holds one lazily created tracker instance whose googleAnalytics, analyticsTracker and appContext
 * fields are filled in by Analytics.initTracker. Until then analyticsTracker is null and both
 * track methods send nothing; they also need the static enabled flag, and trackScreen additionally
 * needs isOptedOut to be false.
 */
package com.mivorio.dev518376.app490357;

import android.content.Context;

import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

/**
 * Singleton wrapper around a Google Analytics tracker.
 */
@SuppressWarnings("FieldCanBeLocal")
public final class AnalyticsTracker {

	/**
	 * Static, so it is shared by all callers through isOptedOut, and it starts true.
	 */
	private static boolean optedOut = true;
	private static boolean enabled;
	GoogleAnalytics googleAnalytics;
	Tracker analyticsTracker;
	Context appContext;

	private AnalyticsTracker() {
	}

	public static AnalyticsTracker getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public static boolean isEnabled() {
		return enabled;
	}

	public static boolean isOptedOut() {
		return optedOut;
	}

	public final void trackScreen(String screenName) {
		if (analyticsTracker != null && isEnabled() && !isOptedOut()) {
			analyticsTracker.set("&cd", screenName);
			analyticsTracker.send(MapBuilder.createAppView().build());
		}
	}

	/**
	 * A null label becomes the package name, while a null value passes through unchanged.
	 */
	public final void trackEvent(String category, String action, String label, Long value) {
		if (analyticsTracker != null && isEnabled()) {
			if (label == null) {
				label = "com.mivorio.dev518376.app490357";
			}
			analyticsTracker.send(MapBuilder.createEvent(category, action, label, value).build());
		}
	}

	/**
	 * INSTANCE is created when this class is first loaded, on the first getInstance call, and
	 * class initialization makes that happen once even across threads.
	 */
	static final class InstanceHolder {
		public static final AnalyticsTracker INSTANCE = new AnalyticsTracker();
	}
}
