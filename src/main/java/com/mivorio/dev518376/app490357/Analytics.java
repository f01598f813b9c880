/*
 * Routes screen views, events and activity start/stop to up to three back ends, each gated by its
 * own static flag: Google Analytics through EasyTracker (analyticsEnabled plus a non-null
 * appContext), the AnalyticsTracker singleton (trackerEnabled) and the Sentinel singleton
 * (sentinelEnabled). initTracker stores appContext, so the EasyTracker paths of trackScreen and
 * trackEventDetailed send nothing until it has run. onActivityStart and onActivityStop keep
 * EasyTracker's session state by writing its fields directly, and must be called in pairs to keep
 * activitiesActive a true count. The "enable_analytics" preference holds the user's choice;
 * toggleAnalytics applies it to Google Analytics, and initTracker can overwrite it from the Google
 * Analytics opt-out state.
 */
package com.mivorio.dev518376.app490357;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.preference.PreferenceManager;

import com.google.analytics.tracking.android.EasyTracker;
import com.google.analytics.tracking.android.ExceptionReporter;
import com.google.analytics.tracking.android.GAServiceManager;
import com.google.analytics.tracking.android.GAUsage;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;

/**
 * Reports screens and events to Google Analytics, the analytics tracker and Sentinel.
 */
@SuppressWarnings("ALL")
public final class Analytics {

	/**
	 * Null until initTracker runs, and while it is null the EasyTracker paths send nothing.
	 */
	private static Context appContext;
	private static boolean trackerEnabled;
	private static boolean sentinelEnabled;
	/**
	 * Starts true, while trackerEnabled and sentinelEnabled start false.
	 */
	private static boolean analyticsEnabled = true;

	/**
	 * apply() writes to disk in the background, but the in-memory value changes at once, so
	 * isAnalyticsEnabledPref sees false right away; a null context does nothing.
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
	 * A missing key counts as enabled, while a null context gives false.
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

	static void trackScreen(String screenName) {
		if (analyticsEnabled && appContext != null) {
			Tracker tracker = EasyTracker.getInstance(appContext);
			tracker.set("&cd", screenName);
			tracker.send(MapBuilder.createAppView().build());
		}
	}

	/**
	 * Reports a screen to the analytics tracker only.
	 */
	static void trackRawScreen(String screenName) {
		if (trackerEnabled) {
			AnalyticsTracker.getInstance().trackScreen(screenName);
		}
	}

	/**
	 * Unlike trackRawScreen this also checks the opt-out flag; the null label becomes the package
	 * name inside AnalyticsTracker.trackEvent.
	 */
	static void trackEvent(String category, String action) {
		if (trackerEnabled && !AnalyticsTracker.getInstance().isOptedOut()) {
			AnalyticsTracker.getInstance().trackEvent(category, action, null, null);
		}
	}

	static void trackEventDetailed(String category, String action, String label) {
		if (analyticsEnabled && appContext != null) {
			EasyTracker.getInstance(appContext).send(
					MapBuilder.createEvent(category, action, label, null).build());
		}
	}

	/**
	 * Each path checks its own flag, so one call can send zero, one or two hits.
	 */
	private static void logAdEvent(final String cat, final String action) {
		trackEventDetailed(cat, action, null);
		trackEvent(cat, action);
		ensureSentinel();
	}

	/**
	 * Reading INSTANCE loads the holder class and creates the singleton on the first call; later
	 * calls have no further effect.
	 */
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
			EasyTracker easyTracker = EasyTracker.getInstance(act);

			GAUsage.getInstance().setUsage(GAUsage.Field.EASY_TRACKER_ACTIVITY_START);

			// Cancels the timer that onActivityStop schedules, so an activity starting within its
			// 1000 ms does not count as leaving the foreground.
			easyTracker.clearExistingTimer();

			// a new session starts when there is no timeout or the timeout has passed since the last stop
			if (!easyTracker.isInForeground && easyTracker.activitiesActive == 0 &&
					(easyTracker.sessionTimeout == 0 || (easyTracker.sessionTimeout > 0 &&
							easyTracker.clock.currentTimeMillis()
									> easyTracker.lastOnStopTime + easyTracker.sessionTimeout))) {
				// Example: with sessionTimeout 30000 and lastOnStopTime 100000, a start at 131000
				// begins a session and one at 129000 does not; a timeout of 0 begins one on every
				// start from zero active activities, and a negative timeout never does.
				easyTracker.startSession = true;
			}

			easyTracker.isInForeground = true;
			easyTracker.activitiesActive++;

			if (easyTracker.autoActivityTracking) {
				Map<String, String> params = new HashMap<>();
				params.put("&t", "appview");
				GAUsage.getInstance().setDisableUsage(true);
				String canonicalName = act.getClass().getCanonicalName();
				String screenName;

				// The name is looked up once per class and cached in activityNameMap; later starts
				// reuse it even if parameterFetcher would now return something else.
				if (easyTracker.activityNameMap.containsKey(canonicalName)) {
					screenName = easyTracker.activityNameMap.get(canonicalName);
				} else {
					screenName = easyTracker.parameterFetcher.getString(canonicalName);
					if (screenName == null) {
						screenName = canonicalName;
					}
					easyTracker.activityNameMap.put(canonicalName, screenName);
				}
				easyTracker.set("&cd", screenName);
				easyTracker.send(params);
				GAUsage.getInstance().setDisableUsage(false);
			}
		}

		// This tracker gets the origTitle argument, not the resolved screenName.
		if (trackerEnabled && !AnalyticsTracker.getInstance().isOptedOut()) {
			AnalyticsTracker.getInstance().trackScreen(origTitle);
		}

		if (sentinelEnabled) {
			Sentinel sentinel = Sentinel.InstanceHolder.INSTANCE;
		}
	}

	static void onActivityStop(Activity act) {
		if (analyticsEnabled) {
			EasyTracker easyTracker = EasyTracker.getInstance(act);

			GAUsage.getInstance().setUsage(GAUsage.Field.EASY_TRACKER_ACTIVITY_STOP);

			easyTracker.activitiesActive--;
			// Clamps at zero so an extra stop cannot leave a negative count that would block the
			// activitiesActive == 0 test in onActivityStart.
			easyTracker.activitiesActive = Math.max(0, easyTracker.activitiesActive);
			// Read by the session timeout check in onActivityStart as lastOnStopTime + sessionTimeout.
			easyTracker.lastOnStopTime = easyTracker.clock.currentTimeMillis();
			// Only when the last activity stops is the not-in-foreground task scheduled, on a new
			// timer after 1000 ms.
			if (easyTracker.activitiesActive == 0) {
				easyTracker.clearExistingTimer();
				easyTracker.timerTask = easyTracker.new NotInForegroundTimerTask();
				easyTracker.timer = new Timer("waitForActivityStart");
				easyTracker.timer.schedule(easyTracker.timerTask, 1000);
			}
		}

		if (trackerEnabled && !AnalyticsTracker.getInstance().isOptedOut()) {
			// Sends an event with empty category, action and label and value 0.
			AnalyticsTracker.getInstance().trackEvent("", "", "", 0L);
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

	/**
	 * Does nothing when every flag is off; otherwise a preference of false becomes opt-out true.
	 */
	static void toggleAnalytics(Context context) {
		boolean isChecked = isAnyEnabled();
		if (isChecked) {
			boolean enable = isAnalyticsEnabledPref(context);
			GoogleAnalytics.getInstance(context).setAppOptOut(!enable);
		}
	}

	/**
	 * Applies a change of the <code>enable_analytics</code> preference: updates the Google Analytics
	 * opt-out state and logs the change.
	 */
	static void handlePreferenceChange(Context context, boolean optOut) {
		GoogleAnalytics.getInstance(context).setAppOptOut(optOut);

		if (trackerEnabled) {
			// "Disabled" is logged before setAppOptOut(optOut) and "Enabled" after it, so both are
			// logged on the enabled side of the change; keep that order.
			if (optOut) {
				logAdEvent("Analytics", "Disabled in Prefs");
				GAServiceManager.getInstance().dispatchLocalHits();
			}

			AnalyticsTracker ourTracker = AnalyticsTracker.getInstance();
			if (ourTracker.googleAnalytics != null) {
				ourTracker.googleAnalytics.setAppOptOut(optOut);
			}
			if (!optOut) {
				logAdEvent("Analytics", "Enabled in Prefs");
			}

		} else if (sentinelEnabled) {
			if (optOut) {
				logAdEvent("Analytics", "Disabled in Prefs");
				GAServiceManager.getInstance().dispatchLocalHits();
			}

			Sentinel sentinel = Sentinel.InstanceHolder.INSTANCE;

			if (!optOut) {
				logAdEvent("Analytics", "Enabled in Prefs");
			}
		}
	}

	static boolean isAnyEnabled() {
		return (analyticsEnabled || trackerEnabled || sentinelEnabled);
	}

	/**
	 * Opts the app out of Google Analytics if any analytics is enabled.
	 */
	static void optOutAnalytics(Context context) {
		if (isAnyEnabled()) {
			GoogleAnalytics ga = GoogleAnalytics.getInstance(context);
			ga.setAppOptOut(true);
		}
	}

	/**
	 * Stores the context even when it is null, which keeps the EasyTracker paths silent.
	 */
	static void initTracker(Context applicationContext) {
		appContext = applicationContext;

		if (trackerEnabled) {
			AnalyticsTracker ourTracker = AnalyticsTracker.getInstance();
			// True only until the block below assigns appContext, so the one-time setup after it
			// runs on the first successful call.
			boolean justLoaded = (ourTracker.appContext == null);
			if (applicationContext != null && AnalyticsTracker.isEnabled()) {
				ourTracker.appContext = applicationContext.getApplicationContext();
				ourTracker.googleAnalytics = GoogleAnalytics.getInstance(applicationContext);
				ourTracker.analyticsTracker = ourTracker.googleAnalytics.getTracker("", "");
				// "&aip" set to "1" asks Google Analytics to anonymize the IP address; "&av" is
				// the app version sent with each hit.
				ourTracker.analyticsTracker.set("&aip", "1");
				ourTracker.analyticsTracker.set("&av", "5.3.9");
			}
			if (justLoaded && ourTracker.analyticsTracker != null) {
				// keep the preference in sync with the current opt-out state
				boolean optedOut = GoogleAnalytics.getInstance(ourTracker.appContext).getAppOptOut();
				Context context = ourTracker.appContext;
				boolean enabled = !optedOut;
				if (context != null) {
					SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
					if (sp != null) {
						SharedPreferences.Editor edit = sp.edit();
						edit.putBoolean("enable_analytics", enabled);
						edit.commit();
					}
				}
				// Queued hits are dispatched every 300 seconds.
				GAServiceManager.getInstance().setLocalDispatchPeriod(300);
				// The current default handler is passed into the ExceptionReporter as the handler
				// to chain to, so uncaught exceptions are reported to the tracker and still reach
				// it.
				Thread.setDefaultUncaughtExceptionHandler(new ExceptionReporter(ourTracker.analyticsTracker, GAServiceManager.getInstance(), Thread.getDefaultUncaughtExceptionHandler(), ourTracker.appContext));
			}
		}

		if (sentinelEnabled) {
			Sentinel sentinel = Sentinel.InstanceHolder.INSTANCE;
		}
	}
}
