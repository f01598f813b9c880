package com.mivorio.dev518376.app490357;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.google.analytics.tracking.android.ak;
import com.google.analytics.tracking.android.l;
import com.google.analytics.tracking.android.n;
import com.google.analytics.tracking.android.q;
import com.google.analytics.tracking.android.t;
import com.google.analytics.tracking.android.u;
import com.google.analytics.tracking.android.z;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Reports screens and events to Google Analytics, the analytics tracker and Sentinel.
 */
@SuppressWarnings("ALL")
public final class Analytics {

	private static Context appContext;
	private static boolean trackerEnabled;
	private static boolean sentinelEnabled;
	private static boolean analyticsEnabled = true;

	/**
	 * apply() updates the in-memory value at once and writes to disk in the background, so a read
	 * right after this in the same process already sees false.
	 */
	static void disableAnalyticsPref(Context context) {
		if (context != null) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			if (sp != null) {
				SharedPreferences.Editor edit = sp.edit();
				edit.putBoolean("enable_analytics", false);
				edit.apply();
			}
		}
	}

	/**
	 * Defaults to true when the key was never written, but a null context reads as disabled.
	 */
	static boolean isAnalyticsEnabledPref(Context context) {
		if (context != null) {
			SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
			if (sp != null) {
				return sp.getBoolean("enable_analytics", true);
			}
		}
		return false;
	}

	/**
	 * Dropped, not queued, until initTracker has stored a context.
	 */
	static void trackScreen(String screenName) {
		if (analyticsEnabled && appContext != null) {
			ak tracker = l.a(appContext);
			tracker.a("&cd", screenName);
			tracker.a(z.b().a());
		}
	}

	/**
	 * Reports a screen to the analytics tracker only.
	 */
	static void trackRawScreen(String getCanonicalName) {
		if (trackerEnabled) {
			AnalyticsTracker.getInstance().trackScreen(getCanonicalName);
		}
	}

	/**
	 * The opt-out check sits here because AnalyticsTracker.trackEvent checks only isEnabled.
	 */
	static void trackEvent(String category, String action) {
		if (trackerEnabled && !AnalyticsTracker.getInstance().isOptedOut()) {
			AnalyticsTracker.getInstance().trackEvent(category, action, null, null);
		}
	}

	static void trackEventDetailed(String category, String action, String label) {
		if (analyticsEnabled && appContext != null) {
			l.a(appContext).a(z.a(category, action, label, null).a());
		}
	}

	/**
	 * Each of the two calls checks its own flag, so either one may drop the event while the other
	 * still sends it.
	 */
	private static void logAdEvent(final String cat, final String action) {
		trackEventDetailed(cat, action, null);
		trackEvent(cat, action);
		ensureSentinel();
	}

	static void refreshSentinel() {
		if (sentinelEnabled) {
			Sentinel sentinel = Sentinel.InstanceHolder.INSTANCE;
		}
	}

	static void ensureSentinel() {
		if (sentinelEnabled) {
			Sentinel sentinel = Sentinel.InstanceHolder.INSTANCE;
		}
	}

	static void onActivityStart(Activity act, String origTitle) {
		if (analyticsEnabled) {
			l easyTracker = l.a(act);

			t.a().a(t.a_2.EASY_TRACKER_ACTIVITY_START);

			easyTracker.a();

			// a new session starts when there is no timeout or the timeout has passed since the last stop
			if (!easyTracker.j && easyTracker.b == 0 &&
					(easyTracker.c == 0 || (easyTracker.c > 0 &&
							easyTracker.g.a() > easyTracker.d + easyTracker.c))) {
				easyTracker.k = true;
			}

			easyTracker.j = true;
			// This is paired with the decrement in onActivityStop. The session check above runs
			// only while this is zero.
			easyTracker.b++;

			if (easyTracker.a) {
				Map<String, String> params = new HashMap<>();
				params.put("&t", "appview");
				// Set to true just around the appview hit and reset after it; keep the two calls
				// together.
				t.a().a(true);
				// getCanonicalName() is null for anonymous or local activity classes, so both the
				// cache key and the fallback name can be null.
				String canonicalName = act.getClass().getCanonicalName();
				String screenName;

				// The name is looked up once per class and cached in e; later starts reuse it even
				// if f would now return something else.
				if (easyTracker.e.containsKey(canonicalName)) {
					screenName = easyTracker.e.get(canonicalName);
				} else {
					screenName = easyTracker.f.a(canonicalName);
					if (screenName == null) {
						screenName = canonicalName;
					}
					easyTracker.e.put(canonicalName, screenName);
				}
				easyTracker.a("&cd", screenName);
				easyTracker.a(params);
				t.a().a(false);
			}
		}

		if (trackerEnabled && !AnalyticsTracker.getInstance().isOptedOut()) {
			AnalyticsTracker.getInstance().trackScreen(origTitle);
		}

		if (sentinelEnabled) {
			Sentinel sentinel = Sentinel.InstanceHolder.INSTANCE;
		}
	}

	static void onActivityStop(Activity act) {
		if (analyticsEnabled) {
			l easyTracker = l.a(act);

			t.a().a(t.a_2.EASY_TRACKER_ACTIVITY_STOP);

			easyTracker.b--;
			// Clamped so an unmatched stop cannot push the value below zero, which would keep
			// onActivityStart's zero check from passing.
			easyTracker.b = Math.max(0, easyTracker.b);
			// Read by the session timeout check in onActivityStart as d + c.
			easyTracker.d = easyTracker.g.a();
			if (easyTracker.b == 0) {
				easyTracker.a();
				easyTracker.i = easyTracker.new a_2();
				easyTracker.h = new Timer("waitForActivityStart");
				// This is a one-shot task that runs once, 1000 ms after the last matched stop.
				easyTracker.h.schedule(easyTracker.i, 1000);
			}
		}

		if (trackerEnabled && !AnalyticsTracker.getInstance().isOptedOut()) {
			AnalyticsTracker.getInstance().trackEvent("", "", "", (long) (0d));
		}

		ensureSentinel();
	}

	static void onAdReceived() {
		logAdEvent("AdMob", "Received");
	}

	static void onAdFailed() {
		logAdEvent("AdMob", "Failed (Nothing Received)");
	}

	static void onAdClicked() {
		logAdEvent("AdMob", "Clicked");
	}

	static void toggleAnalytics(Context context) {
		boolean isChecked = isAnyEnabled();
		if (isChecked) {
			boolean enable = isAnalyticsEnabledPref(context);
			// The value is inverted because a preference of true means not opted out. When every
			// flag is off, nothing is changed.
			u.a(context).a(!enable);
		}
	}

	/**
	 * Applies a change of the <code>enable_analytics</code> preference: updates the Google Analytics
	 * opt-out state and logs the change.
	 */
	static void handlePreferenceChange(Context context, boolean optOut) {
		new StringBuilder().append("handlePreferenceChange - calling GoogleAnalytics.setAppOptOut(").append(optOut).append(")");
		u.a(context).a(optOut);

		if (trackerEnabled) {
			// "Disabled" is logged before tracker.a(optOut) and "Enabled" after it, so both are
			// logged on the enabled side of the change; keep that order.
			if (optOut) {
				logAdEvent("Analytics", "Disabled in Prefs");
				q.a().c();
			}

			AnalyticsTracker ourTracker = AnalyticsTracker.getInstance();
			if (ourTracker.tracker != null) {
				ourTracker.tracker.a(optOut);
			}
			if (!optOut) {
				logAdEvent("Analytics", "Enabled in Prefs");
			}

		} else if (sentinelEnabled) {
			if (optOut) {
				logAdEvent("Analytics", "Disabled in Prefs");
				q.a().c();
			}

			Sentinel sentinel = Sentinel.InstanceHolder.INSTANCE;

			if (!optOut) {
				logAdEvent("Analytics", "Enabled in Prefs");
			}
		}
	}

	static boolean isAnyEnabled() {
		// This is true by default because analyticsEnabled starts as true.
		return (analyticsEnabled || trackerEnabled || sentinelEnabled);
	}

	/**
	 * Opts the app out of Google Analytics if any analytics is enabled.
	 */
	static void optOutAnalytics(Context context) {
		if (isAnyEnabled()) {
			u ga = u.a(context);
			ga.a(true);
		}
	}

	static void initTracker(Context applicationContext) {
		// trackScreen and trackEventDetailed do nothing until this has run with a non-null
		// context.
		appContext = applicationContext;

		if (trackerEnabled) {
			AnalyticsTracker ourTracker = AnalyticsTracker.getInstance();
			// This is read before appContext is set, so the preference sync and the handler
			// install below happen only on the first call that sets it.
			boolean justLoaded = (ourTracker.appContext == null);
			if (applicationContext != null && AnalyticsTracker.isEnabled()) {
				ourTracker.appContext = applicationContext.getApplicationContext();
				ourTracker.tracker = u.a(applicationContext);
				ourTracker.analyticsTracker = ourTracker.tracker.a("", "");
				// &aip=1 asks for IP anonymization, and &av carries the app version.
				ourTracker.analyticsTracker.a("&aip", "1");
				ourTracker.analyticsTracker.a("&av", "5.3.9");
			}
			if (justLoaded && ourTracker.analyticsTracker != null) {
				// keep the preference in sync with the current opt-out state
				boolean optedOut = u.a(ourTracker.appContext).c();
				Context context = ourTracker.appContext;
				boolean enabled = !optedOut;
				if (context != null) {
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
					if (sp != null) {
						SharedPreferences.Editor edit = sp.edit();
						edit.putBoolean("enable_analytics", enabled);
						// commit() writes synchronously, unlike the apply() in
						// disableAnalyticsPref.
						edit.commit();
					}
				}
				q.a().a(300);
				// The current default handler is passed in and wrapped. justLoaded keeps this to a
				// single install.
				Thread.setDefaultUncaughtExceptionHandler(new n(ourTracker.analyticsTracker, q.a(), Thread.getDefaultUncaughtExceptionHandler(), ourTracker.appContext));
			}
		}

		if (sentinelEnabled) {
			Sentinel sentinel = Sentinel.InstanceHolder.INSTANCE;
		}
	}
}
