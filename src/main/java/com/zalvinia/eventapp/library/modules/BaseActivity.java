/*
 * Base for the app's activities: onCreate builds an update receiver, a connectivity receiver and a
 * filter, and records the current locale. onResume registers both receivers: the content-update
 * one through the local broadcast manager and the connectivity one with the system. onPause
 * unregisters both, so subclasses get onUpdateReceived and onConnectivityStatusChanged only while
 * the activity is in the foreground. onResume also relaunches the activity when the configured
 * locale no longer matches the one recorded at creation.
 */
package com.zalvinia.eventapp.library.modules;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;

import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.jeremyfeinstein.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.Locale;

/**
 * Base activity for all other activities. Handles connectivity changes and listens for content update notifications.
 */
public abstract class BaseActivity extends SlidingFragmentActivity {

    private UpdateReceiver mReceiver;
    private IntentFilter mFilter;

    private ConnectivityReceiver mConnectivityReceiver;

    /**
     * Locale seen in onCreate; onResume compares against it to detect a language change made while
     * the activity was in the background.
     */
    private Locale mLocale;

    @Override
    public void onCreate(Bundle savedInstanceBundle) {

        super.onCreate(savedInstanceBundle);

        mReceiver = new UpdateReceiver();

        mConnectivityReceiver = new ConnectivityReceiver();

        mFilter = new IntentFilter("com.zalvinia.eventapp.CONTENT_UPDATE");

        mLocale = getResources().getConfiguration().locale;

    }

    @Override
    protected void onResume() {

        super.onResume();

        // Relaunching with the same intent recreates the activity so its resources and texts load
        // in the new locale.
        if (!getResources().getConfiguration().locale.equals(mLocale)) {

            Intent intent = getIntent();

            // close the activity
            finish();

            // and start it again
            startActivity(intent);

        }

        // Registration here is paired with unregistering in onPause; both receivers are created in
        // onCreate, so they are non-null by the time onResume runs.
        Globals.getLocalBroadcastManager().registerReceiver(mReceiver, mFilter);

        registerReceiver(mConnectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));

    }

    @Override
    public void onPause() {

        Globals.getLocalBroadcastManager().unregisterReceiver(mReceiver);

        unregisterReceiver(mConnectivityReceiver);

        super.onPause();
    }


    @Override
    public void onBackPressed() {
        // Only the last activity of the task asks Utils whether to exit; if it declines, the press
        // is swallowed and the activity stays open.
        if (isTaskRoot()) {
            if (Utils.exitOnBackPressed(this))
                finish();
        } else {
            super.onBackPressed();

        }
    }

    /**
     * Called when an update notification is received
     */
    abstract public void onUpdateReceived();

    /**
     * Called when connectivity changes, override method in subclass
     * @param isConnected is connected status
     */
    abstract public void onConnectivityStatusChanged(boolean isConnected);

    public class ConnectivityReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            // The state is re-queried instead of read from the broadcast, so the subclass always
            // gets the network status current at delivery.
            boolean isConnected = Utils.isNetworkAvailable(context);
            onConnectivityStatusChanged(isConnected);
        }
    }


    class UpdateReceiver extends BroadcastReceiver {

        public UpdateReceiver() {

        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.d("BaseActivity", "update received");
            onUpdateReceived();
        }

    }

}
