/*
 * Builds the settings row that shows the app version combined with the content version and content
 * language. Tapping the row calls Updater.updateNow().
 */
package com.zalvinia.eventapp.library.modules.settings.settings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Updater;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.settings.Setting;

public class AppVersionSetting extends Setting {

    public AppVersionSetting(Activity activity, ViewGroup root) {
        super(activity, root);
    }

    @Override
    public int getXMLResourceId() {
        return R.layout.settings_app_version;
    }

    @Override
    public String getTitle() {
        String version = Globals.getAppVersionName();
        String contentVersion = String.valueOf(Utils.getContentVersion());
        String contentLanguage = Utils.getContentLanguage();
        // Joins the three parts with hyphens after a "ver. " prefix, so app version "2.1", content
        // version 14 and language "en" give "ver. 2.1-14-en".
        return "ver. " + version + "-" + contentVersion + "-" + contentLanguage;
    }

    @Override
    public void initializeSetting(View settingView) {
        // The listener is set on the whole inflated row, so a tap anywhere in it counts.
        settingView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Updater.updateNow();
            }
        });
    }
}
