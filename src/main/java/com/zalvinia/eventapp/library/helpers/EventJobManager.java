/*
 * Lazily builds one process-wide job queue, configured with a fixed id and a network checker, and
 * hands that queue to every caller.
 */
package com.zalvinia.eventapp.library.helpers;

import android.content.Context;

import com.path.android.jobqueue.JobManager;
import com.path.android.jobqueue.config.Configuration;
import com.path.android.jobqueue.network.NetworkUtilImpl;

/**
 * Holds the app's single job queue. Persistent jobs are kept in its SQLite store, and jobs that
 * require network wait until the device is connected.
 */
public class EventJobManager {

    private static EventJobManager mInstance;

    private JobManager mJobManager;

    private EventJobManager(Context context) {
        // The id names the queue's persistent store, so jobs saved under one id are not found
        // under another.
        Configuration configuration = new Configuration.Builder(context)
                .id("EventJobManager")
                .networkUtil(new NetworkUtilImpl(context))
                .build();
        mJobManager = new JobManager(context, configuration);
    }

    /**
     * Synchronized so that two first callers cannot build two queues. The application context is
     * kept so that no activity is held, and later calls ignore their context.
     */
    public static synchronized EventJobManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new EventJobManager(context.getApplicationContext());
        }
        return mInstance;
    }

    public JobManager getJobManager() {
        return mJobManager;
    }
}
