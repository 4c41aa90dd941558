/*
 * Shared Application base for the event apps. On startup it initialises Globals, listens for
 * foreground changes and Bluetooth on/off changes, and applies the language chosen in preferences.
 * It then adds or removes all stored fences, depending on the festival's BLE flag. Moving between
 * foreground and background switches the beacon manager's background mode and starts or stops the
 * Updater. Subclasses can override the two activity getters, which ActivityClassProvider reads.
 */
package com.zalvinia.eventapp.library;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.util.Log;

import com.zalvinia.eventapp.library.dao_entities_gen.Festival;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Updater;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.helpers.Foreground;
import com.zalvinia.eventapp.library.modules.EventAuxActivity;
import com.zalvinia.eventapp.library.modules.EventMainActivity;

import java.util.Locale;

public class EventApp extends Application implements Foreground.Listener {

    /**
     * Kept in a field so that onTerminate can unregister the same receiver instance.
     */
    private BroadcastReceiver mReceiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // Globals is initialised before any line below reads preferences, the DAO session or the
        // fencing facade.
        Globals.initialize(this);
        Foreground.get(this).addListener(this);

        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);

        mReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                final String action = intent.getAction();

                if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                    // ERROR is the fallback when the extra is missing. It and the TURNING_ON and
                    // TURNING_OFF states match no case, so no event is logged for them.
                    final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                    switch (state) {
                        case BluetoothAdapter.STATE_OFF:
                            // The value is -1 for off and 1 for on, so the two states can be told
                            // apart by number as well as by label.
                            Utils.registerApplicationEvent("Settings", "BluetoothState", "BluetoothOff", -1l);
                            break;
                        case BluetoothAdapter.STATE_ON:
                            Utils.registerApplicationEvent("Settings", "BluetoothState", "BluetoothOn", 1l);
                            break;
                    }
                }
            }
        };

        registerReceiver(mReceiver, filter);

        // This Configuration carries only the preferred locale. Passing it through
        // onConfigurationChanged applies the language at startup, using the same check and update
        // path as a later configuration change.
        Configuration config = new Configuration();
        config.locale = new Locale(Globals.getPreferences().getLanguage());
        this.onConfigurationChanged(config);

        Festival f = Utils.getFestival();
        // getEnableBLE returns a Boolean. The null check avoids an unboxing NullPointerException,
        // and when the flag is null or there is no festival, the fences are left as they are.
        if (f != null && f.getEnableBLE() != null) {
            if (f.getEnableBLE())
                Globals.getFencingProvidersFacade().addFences(Globals.getDaoSession().getFenceDao().loadAll());
            else
                Globals.getFencingProvidersFacade().removeFences(Globals.getDaoSession().getFenceDao().loadAll());
        }
    }

    @Override
    public void onTerminate() {

        super.onTerminate();
        unregisterReceiver(mReceiver);
        Foreground.get(this).removeListener(this);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        String settings_lang = Globals.getPreferences().getLanguage();

        // Only the language code is compared. For example, a preference of "de" against a current
        // locale of "de_CH" counts as a match, so nothing is updated.
        if (!settings_lang.equals(getBaseContext().getResources().getConfiguration().locale.getLanguage())) {
            Configuration cfg = new Configuration();
            cfg.locale = new Locale(settings_lang);
            getBaseContext().getResources().updateConfiguration(cfg, null);
            // Globals is initialised again after the resources change, presumably so that state
            // built from localised resources is rebuilt in the new language.
            Globals.initialize(this);
        }
    }

    @Override
    public void onBecameForeground() {
        Log.v("EventApp1", "resumed");
        // In the foreground the beacon manager runs with background mode off, and the Updater runs
        // only while the app is visible.
        Globals.getBeaconManager().setBackgroundMode(false);
        Updater.start();
    }

    @Override
    public void onBecameBackground() {
        Log.v("EventApp1", "paused");
        Globals.getBeaconManager().setBackgroundMode(true);
        Updater.stop();
    }

    /**
     * Returns the activity class for auxiliary screens, which subclasses may replace.
     * ActivityClassProvider returns whatever this gives.
     */
    public Class getAuxActivityClass() {
        return EventAuxActivity.class;
    }

    public Class getMainEventActivityClass() {
        return EventMainActivity.class;
    }


}
