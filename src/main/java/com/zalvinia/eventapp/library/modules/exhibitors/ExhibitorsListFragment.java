/*
 * Builds the exhibitor list screen by inflating the layout, filling a ViewStub with the actions
 * launcher, placing a search bar above the list and attaching an ExhibitorsListAdapter. During
 * onCreateView, data ids and a Configuration are read from descriptors supplied through
 * BaseFragment methods. Each change to the search text pushes the text into the adapter and
 * reloads it. It then decides whether the no search results message is shown, while the no
 * favorites text is driven by the adapter's isEmpty.
 */
package com.zalvinia.eventapp.library.modules.exhibitors;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.modules.BaseFragment;
import com.zalvinia.eventapp.library.modules.common.SearchBar;

import java.util.List;

public class ExhibitorsListFragment extends BaseFragment {

    private ListView mExhibitorsLV;
    private TextView mNoFavoritesTV;
    private TextView mHeaderTitleTV;
    private SearchBar mSearchBar;
    private ExhibitorsListAdapter mExhibitorsListAdapter;
    private List<Long> mDataIds;
    private Configuration mConfiguration;
    private TextView mNoSearchResultsTV;


    /**
     * Holds settings read from the configuration descriptor; readConfigurationFromDescriptor fills
     * this instance in place.
     */
    public class Configuration {
        public String showTagged;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.exhibitors, container, false);

        //inflate the actions launcher
        ViewStub action_stub = (ViewStub) v.findViewById(R.id.stub_import);
        // A ViewStub needs its layout resource set before inflate, which replaces the stub in the
        // hierarchy with that layout.
        action_stub.setLayoutResource(getExhibitorActionsLauncherResource());
        action_stub.inflate();

        mHeaderTitleTV = (TextView) v.findViewById(R.id.header_title_tv);

        mExhibitorsLV = (ListView) v.findViewById(R.id.exhibitors_lv);
        mNoFavoritesTV = (TextView) v.findViewById(R.id.no_favorites_text_tv);
        mNoSearchResultsTV = (TextView) v.findViewById(R.id.no_search_results_tv);
        
        //Add custom header on top
        View headerView = getHeaderView();
        if (headerView != null) {
            mExhibitorsLV.addHeaderView(getHeaderView());
        }
        
        String title = getScreenTitle();
        mHeaderTitleTV.setText(title != null ? title : "");

        //Get data
        String dataDescriptor = getDataDescriptor();
        mDataIds = readIdsFromString(dataDescriptor);

        String configurationDescriptor = getConfigurationDescriptor();
        mConfiguration = new Configuration();
        readConfigurationFromDescriptor(configurationDescriptor, mConfiguration);

        mExhibitorsListAdapter = new ExhibitorsListAdapter(getActivity());
        mExhibitorsLV.setAdapter(mExhibitorsListAdapter);
        // The no favorites text appears only when the adapter's isEmpty returns true, which never
        // happens while search text is entered or while the adapter has no state.
        mExhibitorsLV.setEmptyView(mNoFavoritesTV);
        mExhibitorsLV.setFastScrollEnabled(true);
    
        return v;
    }

    /**
     * Creates a fresh SearchBar on every call and keeps the latest one in mSearchBar. The returned
     * view becomes the list header.
     */
    public View getHeaderView() {
        mSearchBar = new SearchBar(getActivity());
        mSearchBar.setSearchTextChangedListener(new SearchBar.SearchBarActionsListener() {
            @Override
            public void onNewSearchTextEntered(String newText) {

                // The text must reach the adapter before the reload so the reload sees it.
                // notifyDataSetChanged follows so the ListView re-reads the new rows, and getCount
                // below reflects the reloaded data.
                mExhibitorsListAdapter.setSearchText(newText);
                mExhibitorsListAdapter.requestDataReload();
                mExhibitorsListAdapter.notifyDataSetChanged();

                // show the no search results message only when the search leaves no exhibitors in the list
                mNoSearchResultsTV.setVisibility(mExhibitorsListAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onCancelButtonClicked() {
            }
        });
        return mSearchBar.getView();
    }

    /**
     * Public and non-final, so a subclass can supply a different launcher layout for the stub.
     */
    public int getExhibitorActionsLauncherResource() {
        return R.layout.exhibitors_list_action_launcher;
    }
}
