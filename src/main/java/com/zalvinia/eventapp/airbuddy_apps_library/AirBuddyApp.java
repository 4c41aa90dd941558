/*
 * Sets up the application at startup: after the base setup runs, it installs the link-to-fragment
 * table below in Globals and a splash hook.
 */
package com.zalvinia.eventapp.airbuddy_apps_library;

import com.zalvinia.eventapp.library.EventApp;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.modules.EventMainActivity;
import com.zalvinia.eventapp.library.modules.Splash;

public class AirBuddyApp extends EventApp {

    @Override
    public void onCreate() {
        super.onCreate();

        Globals.setEventLinksToFragmentsMap(new AirBuddyLinksToFragmentsMap());

        // The splash screen asks this hook which activity to open next; here the answer is always
        // EventMainActivity.
        Globals.setSplashInjection(new Splash.SplashInjection() {
            @Override
            public Class getNextActivity() {
                return EventMainActivity.class;
            }
        });
    }
}
