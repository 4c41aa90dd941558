/*
 * Counts started activities across the whole app to report moves between foreground and
 * background. The first call to get registers the single instance with the Application. After
 * that, onActivityStarted and onActivityStopped change the counter, and listeners are notified
 * only when it steps from zero to one or from one to zero. Listeners are held in a copy-on-write
 * list, so they may add or remove themselves during a notification.
 */
package com.zalvinia.eventapp.library.helpers;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells listeners when the first activity of the app becomes visible and when the last one stops,
 * so foreground and background calls always alternate.
 */
public class Foreground implements Application.ActivityLifecycleCallbacks {

    public interface Listener {
        public void onBecameForeground();
        public void onBecameBackground();
    }

    private static Foreground mInstance;

    private List<Listener> mListeners = new CopyOnWriteArrayList<Listener>();
    private int mStartedActivities;

    /**
     * The first call registers the instance with the given application. Later calls return it and
     * ignore their argument.
     */
    public static Foreground get(Application application) {
        if (mInstance == null) {
            mInstance = new Foreground();
            application.registerActivityLifecycleCallbacks(mInstance);
        }
        return mInstance;
    }

    public void addListener(Listener listener) {
        mListeners.add(listener);
    }

    public void removeListener(Listener listener) {
        mListeners.remove(listener);
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // Post-increment tests the old count. When activity A opens B, B starts (1 to 2) before A
        // stops (2 to 1), so nothing fires.
        if (mStartedActivities++ == 0) {
            for (Listener l : mListeners) {
                l.onBecameForeground();
            }
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Pre-decrement tests the new count, so only the last stop (1 to 0) reports background.
        if (--mStartedActivities == 0) {
            for (Listener l : mListeners) {
                l.onBecameBackground();
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
