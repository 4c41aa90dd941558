/*
 * Persistent, network-requiring job that parses its stored JSON string and sends it as a subscribe
 * request when the queue runs it.
 */
package com.zalvinia.eventapp.library.helpers;

import com.zalvinia.eventapp.library.globals.Globals;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import org.json.JSONObject;

public class SubscribeJob extends Job {

    private String mJson;

    public SubscribeJob(String json){
        super(new Params(500).requireNetwork().persist());
        mJson = json;
    }

    @Override
    public void onAdded() {

    }

    @Override
    public void onRun() throws Throwable {
        Globals.getWebRequestsEngine().subscribe(new JSONObject(mJson));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // A failed subscribe is dropped, not retried.
        return false;
    }
}
