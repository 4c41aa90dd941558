/*
 * Builds the product list screen: a list with sticky section headers and fast scrolling, a search
 * bar as the list header, an optional action launcher and a no-results label. Typing in the search
 * bar pushes the text into the adapter, asks for a reload, refreshes the list and shows the label
 * when no rows remain.
 */
package com.zalvinia.eventapp.library.modules.products;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.modules.BaseFragment;
import com.zalvinia.eventapp.library.modules.common.SearchBar;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ProductsListFragment extends BaseFragment {


    private TextView mHeaderTitleTV;
    private TextView mNoSearchResultsTV;
    private StickyListHeadersListView mProductsLV;

    private long mRootElementID;

    private SearchBar mSearchBar;
    private ProductsListAdapter mProductsListAdapter;
    private Configuration mConfiguration;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.products, container, false);

        ViewStub action_stub = (ViewStub) view.findViewById(R.id.stub_import);
        // A subclass can return 0 or less from getProductActionsLauncherResource to leave the stub
        // uninflated.
        if(action_stub!=null && getProductActionsLauncherResource()>0){
            action_stub.setLayoutResource(getProductActionsLauncherResource());
            action_stub.inflate();
        }

        mHeaderTitleTV = (TextView) view.findViewById(R.id.header_title_tv);
        mProductsLV = (StickyListHeadersListView) view.findViewById(R.id.products_sticky_headers_list);
        mNoSearchResultsTV = (TextView) view.findViewById(R.id.no_search_results_tv);

        View headerView = getHeaderView();
        if(headerView!=null)
            mProductsLV.addHeaderView(getHeaderView());

        String screenTitle = getScreenTitle();
        mHeaderTitleTV.setText(screenTitle != null ? screenTitle : "");

        // Only an all-digit descriptor is taken as the root element id; any other text leaves it
        // at 0.
        if(getDataDescriptor().matches("[0-9]+")) {
            mRootElementID = Long.parseLong(getDataDescriptor());
        }

        String configDescriptor = getConfigurationDescriptor();
        mConfiguration = new Configuration();
        // The configuration starts with selectedCategoryId null before the descriptor is applied
        // to it.
        readConfigurationFromDescriptor(configDescriptor, mConfiguration);

        mProductsListAdapter = new ProductsListAdapter(getActivity());
        mProductsLV.setAdapter(mProductsListAdapter);

        // Fast scrolling takes its section letters from the adapter's SectionIndexer methods.
        mProductsLV.setFastScrollEnabled(true);

        return view;
    }

    public int getProductActionsLauncherResource(){
        return R.layout.products_list_action_launcher;
    }

    public View getHeaderView() {
        mSearchBar = new SearchBar(getActivity());

        // The listener reads mProductsListAdapter only when text arrives, by which time
        // onCreateView has assigned it, even though this header is built before the adapter.
        mSearchBar.setSearchTextChangedListener(new SearchBar.SearchBarActionsListener() {
            @Override
            public void onNewSearchTextEntered(String newSearchText) {
                mProductsListAdapter.setSearchText(newSearchText);
                mProductsListAdapter.requestDataReload();

                mProductsListAdapter.notifyDataSetChanged();
                // The count is read after the reload request and the notify, so the label follows
                // the row count the state reports at that moment.
                mNoSearchResultsTV.setVisibility(mProductsListAdapter.getCount()==0 ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onCancelButtonClicked() {
            }
        });

        return mSearchBar.getView();
    }


    public class Configuration{
        public Long selectedCategoryId;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
