/*
 * Sets this news screen's header title and routes news-button selections to the CMS or Twitter
 * panel. After each switch it calls the onRadioGroupUpdated hook, which does nothing here, so a
 * subclass can mark the matching radio button.
 */
package com.zalvinia.eventapp.airbuddy_apps_library.fragments.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvinia.eventapp.airbuddy_apps_library.R;
import com.zalvinia.eventapp.library.modules.news.NewsFragment;

public class AirBuddyNewsFragment  extends NewsFragment {


    TextView mTitle;
    private RadioGroup mActionsRG;

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);

        mTitle = (TextView) v.findViewById(R.id.header_title_tv);
        mTitle.setText(R.string.NEWS_TITLE);

        mActionsRG = (RadioGroup) v.findViewById(R.id.action_rb_group);
        // Runs the hook once while the view is built, so a subclass can match the radio group to
        // the starting panel.
        onRadioGroupUpdated(mActionsRG);
        return v;
    }



    public void onRadioGroupUpdated(RadioGroup group)
    {
        // override to update rg accordingly

    }

    @Override
    public void switchNewsFragmentState(int buttonId) {

        // Any other button id with a non-numeric descriptor loads neither panel, though the hook
        // below still runs.
        if (buttonId == R.id.cms_news_rb || getDataDescriptor().matches("[0-9]+")) {
            // A numeric data descriptor always opens the CMS news
            loadCMSNewsPanel();
        } else if  (buttonId == R.id.twitter_news_rb){

            loadTwitterNewsPanel();
        }

        // Update button widgets accordingly
        if (mActionsRG!=null)
            onRadioGroupUpdated(mActionsRG);

    }
}
