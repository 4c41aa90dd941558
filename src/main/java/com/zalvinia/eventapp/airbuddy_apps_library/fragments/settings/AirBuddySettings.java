/*
 * Adds the settings rows for these apps: a push-messaging on/off switch and an app-version row.
 */
package com.zalvinia.eventapp.airbuddy_apps_library.fragments.settings;

import android.widget.LinearLayout;

import com.zalvinia.eventapp.library.modules.settings.SettingsFragment;
import com.zalvinia.eventapp.library.modules.settings.settings.AppVersionSetting;
import com.zalvinia.eventapp.library.modules.settings.settings.GcmSwitcherSetting;

public class AirBuddySettings extends SettingsFragment {


    @Override
    public void addSettings(LinearLayout settingsWrapperLayout) {

        // Each row is built against the wrapper layout and then added to it, so rows appear in the
        // order they are added here.
        final GcmSwitcherSetting gcmSwitcherSetting = new GcmSwitcherSetting(getActivity(), settingsWrapperLayout);
        settingsWrapperLayout.addView(gcmSwitcherSetting.getView());

        AppVersionSetting versionLayout = new AppVersionSetting(getActivity(), settingsWrapperLayout);
        settingsWrapperLayout.addView(versionLayout.getView());
    }
}
