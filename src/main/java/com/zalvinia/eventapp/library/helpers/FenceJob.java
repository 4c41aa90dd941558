/*
 * Background job that keeps a JSON request body as a string and, when the queue runs it, parses it
 * and passes it to the web engine's fence call.
 */
package com.zalvinia.eventapp.library.helpers;

import com.zalvinia.eventapp.library.globals.Globals;
import com.path.android.jobqueue.Job;
import com.path.android.jobqueue.Params;

import org.json.JSONObject;

public class FenceJob extends Job {

    private String mJson;

    public FenceJob(String json){
        // Priority 500; the job waits for network and is persisted across restarts.
        super(new Params(500).requireNetwork().persist());
        mJson = json;
    }

    @Override
    public void onAdded() {
    }

    @Override
    public void onRun() throws Throwable {
        Globals.getWebRequestsEngine().fence(new JSONObject(mJson));
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected boolean shouldReRunOnThrowable(Throwable throwable) {
        // A failure is dropped, not retried.
        return false;
    }
}
