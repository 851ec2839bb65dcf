/*
 * Holds one lazily created analytics tracker for the whole process; every activity and fragment
 * fetches it from here.
 */
package com.midara.indianrail;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The app's Application: it holds the one analytics tracker that every screen reports to.
 */
public class IndianRailApplication extends Application {

    private Tracker mTracker;

    /**
     * The method is synchronized so that two first callers cannot each create a tracker. Later
     * calls return the same instance.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(getString(R.string.analytics_tracking_id));
        }
        return mTracker;
    }
}
