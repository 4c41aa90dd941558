/*
 * Hosts the news screen: a header title, a radio switcher between a CMS news panel and a Twitter
 * panel, and a child container that shows whichever panel is selected. onCreateView inflates the
 * layout, registers the switcher listener and loads the panel for the button already checked.
 * switchNewsFragmentState routes a button id to loadCMSNewsPanel or loadTwitterNewsPanel, and both
 * end in loadPanel, which swaps the child fragment. The CMS path also sets the title and can hide
 * the switcher when a single news item is shown.
 */
package com.zalvinia.eventapp.library.modules.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.NewsItem;
import com.zalvinia.eventapp.library.dao_entities_gen.NewsItemDao;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.BaseFragment;
import com.zalvinia.eventapp.library.modules.news.news_panels.CMSNewsFragment;
import com.zalvinia.eventapp.library.modules.news.news_panels.FabricTwitterNewsFragment;
import com.zalvinia.eventapp.library.modules.news.news_panels.TwitterNewsFragment;
import com.twitter.sdk.android.Twitter;

import io.fabric.sdk.android.Fabric;

public class NewsFragment extends BaseFragment {

    private RadioGroup mPanelSwitcherRG;
    private TextView mTitle;
    private View mPanelSwitcherContainer;

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The action bar contents come from a separate layout swapped into the stub, so the
        // switcher and header views must be looked up only after inflate().
        View v = inflater.inflate(R.layout.news, container, false);

        ViewStub action_stub = (ViewStub) v.findViewById(R.id.stub_import);
        action_stub.setLayoutResource(R.layout.news_actions);
        action_stub.inflate();

        mTitle = (TextView) v.findViewById(R.id.header_title_tv);

        mPanelSwitcherRG = (RadioGroup) v.findViewById(R.id.action_rb_group);
        mPanelSwitcherContainer = v.findViewById(R.id.action_launcher_widget_container);

        // isNewsSwitcherVisible returns true here, so the container starts visible;
        // loadCMSNewsPanel may still hide it afterwards.
        if (isNewsSwitcherVisible()) {
            mPanelSwitcherContainer.setVisibility(View.VISIBLE);
        } else {
            mPanelSwitcherContainer.setVisibility(View.GONE);
        }

        // The listener is registered before the initial load below, and that load calls
        // switchNewsFragmentState directly, so the analytics events fire only on later user
        // changes.
        mPanelSwitcherRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup group, int checkedId) {
                switchNewsFragmentState(checkedId);
                if (checkedId == R.id.twitter_news_rb) {
                    Utils.registerApplicationEvent("News", "ChangeListState", "twitter", 0l);
                } else if (checkedId == R.id.cms_news_rb) {
                    Utils.registerApplicationEvent("News", "ChangeListState", "cmsNews", 0l);
                }
            }
        });
        // Loads the panel for whichever button the layout checks by default; if none is checked
        // the id is -1, which matches neither branch, and no panel is loaded.
        switchNewsFragmentState(mPanelSwitcherRG.getCheckedRadioButtonId());

        Utils.updateFonts(v);
        return v;
    }

    public void switchNewsFragmentState(int checkedId) {
        if (checkedId == R.id.cms_news_rb) {
            loadCMSNewsPanel();
        } else if (checkedId == R.id.twitter_news_rb) {
            loadTwitterNewsPanel();
        }
    }

    public void loadCMSNewsPanel() {
        // Expects the fragment arguments to carry a "data_descriptor" string; a numeric one such
        // as "42" selects one news item, anything else shows the list.
        String dataDescriptor = getArguments().getString("data_descriptor");
        Fragment newsPanel = new CMSNewsFragment();
        Bundle bundle = new Bundle();
        CMSNewsFragment.Configuration configuration = new CMSNewsFragment.Configuration();
        // a numeric data descriptor is the ID of a single news item
        if (dataDescriptor.matches("[0-9]+")) {
            NewsItem newsItem = Globals.getDaoSession().getNewsItemDao().queryBuilder().where(NewsItemDao.Properties.Id.eq(dataDescriptor)).unique();
            mTitle.setText(newsItem != null ? newsItem.getTitle() : getResources().getString(R.string.NEWS_TITLE));

            // If the id matches no stored item, the title falls back to NEWS_TITLE, newsItemId
            // stays null and the panel shows the full list with the switcher still visible.
            if (newsItem != null) {
                configuration.newsItemId = newsItem.getId();
                mPanelSwitcherContainer.setVisibility(View.GONE);
            }
        } else {
            String title = getScreenTitle();
            if (title == null) {
                title = getResources().getString(R.string.NEWS_TITLE);
            }
            mTitle.setText(title);
        }
        bundle.putSerializable(CMSNewsFragment.Configuration.SerializationKey, configuration);
        newsPanel.setArguments(bundle);
        loadPanel(newsPanel);
    }

    public void loadTwitterNewsPanel() {
        // Picks the Fabric-based panel only when the Fabric Twitter kit is registered, otherwise
        // the plain Twitter panel.
        if (Fabric.getKit(Twitter.class) != null) {
            loadPanel(new FabricTwitterNewsFragment());
        } else {
            loadPanel(new TwitterNewsFragment());
        }
    }

    public void loadPanel(Fragment newsPanel) {
        // replace() removes whatever panel occupied news_panel_container, so each switch leaves
        // exactly the new panel under the "newsPanel" tag.
        getChildFragmentManager().beginTransaction().
                replace(R.id.news_panel_container, newsPanel, "newsPanel").commit();
    }

    public boolean isNewsSwitcherVisible() {
        return true;
    }


    public void onResume() {
        super.onResume();
    }
}
