/*
 * Auxiliary activity that hosts the best-live survey fragment. loadContentFragment reads the
 * "navigate_to" extra and resolves it through the global links resolver into data and
 * configuration descriptors. It passes those, plus the "configuration" and "screen_title" extras
 * when present, as arguments to a new BestLiveSurveyFragment placed in the content frame under the
 * navigation string as its tag. Without extras, or without "navigate_to", nothing is loaded.
 */
package com.zalvinia.eventapp.airbuddy_apps_library.fragments.bestlive;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.zalvinia.eventapp.airbuddy_apps_library.R;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.modules.EventAuxActivity;
import com.zalvinia.eventapp.library.navigation.EventLinksResolver;

public class BestLiveVotingActivity extends EventAuxActivity {

    @Override
    public void loadContentFragment() {

        /* Get navigation parameters from the launch intent */
        Bundle b = getIntent().getExtras();
        if (b != null) {

            /* Get the navigation string */
            String navigate_to = b.getString("navigate_to");

            if (navigate_to != null) {

                /* Try to resolve the navigation string into an object */
                EventLinksResolver navigationData = Globals.getEventLinksResolver().getNavigationData(navigate_to);

                /* Instantiate the fragment with the required arguments */
                Fragment f = new BestLiveSurveyFragment();
                Bundle bundle = new Bundle();
                bundle.putString("data_descriptor", navigationData.getDataDescriptor());
                bundle.putString("configuration_descriptor", navigationData.getConfigurationDescriptor());

                // getExtras is non-null here because b was checked above; the optional extras are
                // copied only when present, so absent keys stay absent in the fragment's
                // arguments.
                String config = getIntent().getExtras().getString("configuration");
                if(config != null)
                    bundle.putString("configuration", config);

                String screenTitle = getIntent().getExtras().getString("screen_title");
                if(screenTitle != null)
                    bundle.putString("screen_title", screenTitle);

                // The arguments are set before the transaction commits, so the fragment can read
                // both descriptors when it is created.
                f.setArguments(bundle);

                /* Use a fragment manager to set the fragment */
                getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f, navigate_to).commit();
            }
        }
    }
}
