/*
 * Loader that refreshes a program list state off the main thread and delivers that state, possibly
 * null, wrapped in a Result.
 */
package com.zalvinia.eventapp.library.modules.program;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.util.Log;

public class ProgramListStateLoader extends AsyncTaskLoader<ProgramListStateLoader.Result> {

    ProgramListAdapter.ProgramListAdapterState mState;

    public ProgramListStateLoader(Context context) {
        super(context);
    }

    public void setState(ProgramListAdapter.ProgramListAdapterState state) {
        this.mState = state;
    }


    @Override
    protected void onStartLoading() {
        // The base onStartLoading does not start a load, so loads run only when a content change
        // is signalled.
        super.onStartLoading();
        Log.v("ProgramListStateLoader", "onStartLoading");
    }

    @Override
    public ProgramListStateLoader.Result loadInBackground() {

        if(mState!=null) {
            mState.requestDataRefresh();
            // The return values are discarded; these calls run whatever work they do on the
            // loader's worker thread.
            mState.getListData();
            mState.getAlphaIndexer();
        }

        return new Result(mState);
    }


    public class Result {
        public ProgramListAdapter.ProgramListAdapterState mState;

        public Result(ProgramListAdapter.ProgramListAdapterState state) {
            mState = state;
        }
    }
}
