/*
 * Persistent, network-requiring job that sends a stored survey JSON to the backend. On an error
 * response it queues itself again instead of relying on the queue's retry.
 */
package com.zalvinia.eventapp.library.helpers;

import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.networking.EventBackend;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import org.json.JSONObject;

public class SubmitSurveyJob extends Job {

    private String mJson;

    public SubmitSurveyJob(String json){
        super(new Params(500).requireNetwork().persist());
        mJson = json;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        Globals.getWebRequestsEngine().submitSurvey(new JSONObject(mJson), new EventBackend.Callback<JSONObject>() {
            @Override
            public void onResponse(JSONObject responseObject) {
            }
            @Override
            public void onErrorResponse() {
                // Re-adds this same job with its own priority and a delay of 600 * 1000 ms, i.e.
                // ten minutes, and repeats on each later error.
                Globals.getEventJobManager().getJobManager().addJobInBackground(getPriority(),600 * 1000, SubmitSurveyJob.this);
            }
        });
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // Exceptions thrown from onRun are not retried; only the error callback requeues.
        return false;
    }
}
