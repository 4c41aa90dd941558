package com.zalvinia.eventapp.library.modules;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.navigation.EventLinksResolver;

/**
 * Activity that has no side menu and presents the fragment for the link passed in its intent.
 */
public class EventAuxActivity extends BaseActivity {

    private View mAlertV;

    @Override
    public void onCreate(Bundle savedInstanceBundle) {

        super.onCreate(savedInstanceBundle);

        // apply style depending on festival
        Style style = Globals.getStyle();

        // The theme is applied before setContentView so the layouts inflate with it.
        if(style != null) {
            // get AUX activity theme
            setTheme(style.getAuxActivityTheme(Globals.getAppConstants().getFestivalKey()));
        }

        // Main content space
        setContentView(R.layout.event_activity_main_container);

        // Sliding Menu container
        setBehindContentView(R.layout.menu_frame);

        mAlertV = findViewById(R.id.alerts_container);
        Utils.updateFonts(mAlertV);
        mAlertV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAlertV.setVisibility(View.GONE);
            }
        });

        // customize the Sliding Menu behavior
        getSlidingMenu().setSlidingEnabled(false);

        // load main fragment into content container
        loadContentFragment();
    }

    /**
     * Loads the content fragment depending on the link
     */
    public void loadContentFragment() {
        Bundle b = getIntent().getExtras();
        if (b != null) {

            // get link to navigate to
            String navigate_to = b.getString("navigate_to");

            if (navigate_to != null) {
                EventLinksResolver links = Globals.getEventLinksResolver();
                // If the link resolves to no controller, nothing is loaded and the content frame
                // stays empty.
                EventLinksResolver navData = links.getNavigationData(navigate_to);
                // check if there is a controller for navigation data
                if(navData.getController()!=null) {

                    try {
                        // The controller needs a public no-argument constructor. If instantiation
                        // fails, the error is only logged and no fragment is shown.
                        Fragment f = navData.getController().newInstance();
                        Bundle bundle = new Bundle();
                        // These keys are the ones BaseFragment's getters read back.
                        bundle.putString("data_descriptor", navData.getDataDescriptor());
                        bundle.putString("configuration_descriptor", navData.getConfigurationDescriptor());
                        bundle.putString("controller_name", navData.getControllerName());

                        // get configuration if available
                        String config = getIntent().getExtras().getString("configuration");
                        if (config != null) {
                            bundle.putString("configuration", config);
                        }

                        // get title if available
                        String screenTitle = getIntent().getExtras().getString("screen_title");
                        if (screenTitle != null) {
                            bundle.putString("screen_title", screenTitle);
                        }

                        f.setArguments(bundle);
                        // The fragment is tagged with its link and replaces any fragment already
                        // in the frame.
                        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, f, navigate_to).commit();
                    } catch (InstantiationException e) {
                        e.printStackTrace();
                    } catch (IllegalAccessException e) {
                        e.printStackTrace();
                    }
                }

            }
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onUpdateReceived() {
    }

    /**
     * Called by BaseActivity when connectivity changes. Toggle warning visibility.
     * @param isConnected is connected status
     */
    @Override
    public void onConnectivityStatusChanged(boolean isConnected) {

        // mAlertV is null until onCreate has set it.
        if(mAlertV != null) {
            mAlertV.setVisibility(isConnected ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {

        // The current fragment gets the first chance to handle back. The activity only closes,
        // with the reverse of the slide-in animation, when the fragment declines.
        if(!backInFragment()) {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    private boolean backInFragment() {
        boolean handleBack = false;

        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
        if (fragment != null && fragment instanceof FragmentBackListener)
            handleBack = ((FragmentBackListener)fragment).onBackPressed();

        return handleBack;
    }



}
