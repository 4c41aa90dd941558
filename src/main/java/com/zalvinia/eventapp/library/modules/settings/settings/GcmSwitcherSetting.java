/*
 * Builds a settings row whose switch turns push messaging on or off. The switch starts from the
 * stored preference. Flipping it asks GcmUtils to register or unregister and shows a progress bar.
 * The stored flag changes only when GcmUtils reports success through its callback, which then sets
 * the switch back to the stored value and hides the progress bar.
 */
package com.zalvinia.eventapp.library.modules.settings.settings;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Switch;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.modules.settings.Setting;
import com.zalvinia.eventapp.library.push_notifications.GcmUtils;

public class GcmSwitcherSetting extends Setting {

    /**
     * Created again on each initializeSetting call, and both the switch listener and the
     * completion callback use it.
     */
    private GcmUtils mGcmUtils;

    public GcmSwitcherSetting(Activity activity, ViewGroup root) {
        super(activity, root);
    }

    @Override
    public int getXMLResourceId() {
        return R.layout.settings_push_notifications_switcher;
    }

    @Override
    public String getTitle() {
        return getActivity().getResources().getString(R.string.SETTINGS_PUSH);
    }

    @Override
    public void initializeSetting(View settingView) {
        final Switch pushSwitcher = (Switch) settingView.findViewById(R.id.switcher);
        final ProgressBar progressBar = (ProgressBar) settingView.findViewById(R.id.progress_bar);

        // The switch shows the stored preference, not the server state, until an operation
        // completes.
        pushSwitcher.setChecked(Globals.getPreferences().isPushActive());
        progressBar.setVisibility(View.INVISIBLE);

        mGcmUtils = new GcmUtils(getActivity());

        pushSwitcher.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked != Globals.getPreferences().isPushActive()) {
                    if (isChecked) {
                        mGcmUtils.registerInMessagingServer();
                    }
                    else {
                        mGcmUtils.unregisterFromMessagingServer();
                    }
                    // The bar stays visible until onSwitchOperationComplete hides it, whatever the
                    // outcome.
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        });

        mGcmUtils.setCallbacksListener(new GcmUtils.CallbacksListener() {
            @Override
            public void onSwitchOperationComplete(GcmUtils.Operation operation, boolean isSuccess) {
                // A failed operation leaves the preference unchanged, so the UI update below moves
                // the switch back to its old position.
                if (operation == GcmUtils.Operation.REGISTER && isSuccess) {
                    Globals.getPreferences().setPushActive(true);
                }
                else if (operation == GcmUtils.Operation.UNREGISTER && isSuccess) {
                    Globals.getPreferences().setPushActive(false);
                }

                // View changes are posted to the UI thread, so the callback can arrive on any
                // thread.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        pushSwitcher.setChecked(Globals.getPreferences().isPushActive());
                        progressBar.setVisibility(View.INVISIBLE);
                    }
                });
            }
        });
    }
}
