/*
 * Shows a program list whose content comes from a swappable ProgramListAdapterState delivered
 * through a loader. onCreateView reads the screen title and a JSON configuration for the program
 * matched by data key and current festival. It lets the descriptor override that configuration and
 * attaches an adapter that starts with no state. onActivityCreated starts loader 1 and keeps a
 * content observer on it. Each onResume fires that observer, and switchState hands a new state to
 * the loader, so both cause a background reload. Every finished load puts the state into the
 * adapter and scrolls to the configured item or to the state's default position.
 */
package com.zalvinia.eventapp.library.modules.program;

import android.database.ContentObserver;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.Program;
import com.zalvinia.eventapp.library.dao_entities_gen.ProgramDao;
import com.zalvinia.eventapp.library.dao_entities_gen.ProgramItem;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.BaseFragment;

import java.io.IOException;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class ProgramListFragment extends BaseFragment implements LoaderManager.LoaderCallbacks<ProgramListStateLoader.Result> {

    protected String mDataKey;
    protected Configuration mConfiguration;

    private TextView mHeaderTitleTV;
    private StickyListHeadersListView mProgramLV;
    private TextView mEmptyListTV;
    private ProgramListAdapter mProgramListAdapter;
    private ProgramListAdapter.ProgramListAdapterState mState;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This static switch turns on verbose LoaderManager logging for every loader in the
        // process.
        LoaderManager.enableDebugLogging(true);
        Loader<ProgramListStateLoader.Result> loader = getLoaderManager().initLoader(1, null, this);
        // onResume relies on this observer, and onActivityCreated runs before onResume, so it is
        // assigned by then.
        mContentObserver = loader.new ForceLoadContentObserver();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.program, container, false);

        mHeaderTitleTV = (TextView) view.findViewById(R.id.header_title_tv);
        mProgramLV = (StickyListHeadersListView) view.findViewById(R.id.program_lv);
        mEmptyListTV = (TextView) view.findViewById(R.id.empty_list_tv);

        mDataKey = getDataDescriptor();
        mConfiguration = new Configuration();

        // Reading configuration from database
        Program program = Globals.getDaoSession().getProgramDao().queryBuilder().where(ProgramDao.Properties.Key.eq(mDataKey), ProgramDao.Properties.FestivalId.eq(Utils.getFestival().getId())).unique();
        // unique() yields null when no program row matches, which leads to the default title and a
        // configuration without JSON values.
        if (program != null) {
            mHeaderTitleTV.setText(program.getTitle());

            try {
                // Jackson fills the fields of the existing mConfiguration in place, so keys absent
                // from the JSON keep their current values; an IOException is only printed and
                // setup continues.
                Globals.getJSONMapper().readerForUpdating(mConfiguration).readValue(program.getConfig());
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            mHeaderTitleTV.setText(getResources().getString(R.string.PROGRAM_TITLE));
        }

        String configDescriptor = getConfigurationDescriptor();

        // Overwriting loaded data with custom configuration from the descriptor
        readConfigurationFromDescriptor(configDescriptor, mConfiguration);

        mProgramLV.setFastScrollEnabled(true);
        // The adapter reports zero rows until a state arrives, so the empty label shows until a
        // load delivers one.
        mProgramLV.setEmptyView(mEmptyListTV);

        mProgramListAdapter = new ProgramListAdapter(getActivity());
        mProgramLV.setAdapter(getProgramListAdapter());

        return view;
    }


    public StickyListHeadersListView getProgramListView() {
        return mProgramLV;

    }

    public ProgramListAdapter getProgramListAdapter() {
        return mProgramListAdapter;
    }

    /**
     * Filled first from the program's JSON config and then from the descriptor; scrollto holds the
     * key of the item to scroll to after each load.
     */
    public class Configuration {
        public String filter;
        public String[] filters;
        public String scrollto;
    }




    private ContentObserver mContentObserver;

    @Override
    public void onResume() {
        super.onResume();

        // Firing the observer makes the started loader reload, so the data is refreshed on every
        // resume.
        mContentObserver.dispatchChange(false);
    }


    @Override
    public Loader onCreateLoader(int id, Bundle bundle) {

        // The new loader takes the current mState, which may still be null; such a load delivers a
        // null state and the list stays empty.
        ProgramListStateLoader downloadTask = new ProgramListStateLoader(getActivity());


        downloadTask.setState(mState);

        return downloadTask;
    }

    @Override
    public void onLoadFinished(Loader<ProgramListStateLoader.Result> loader, ProgramListStateLoader.Result data) {


            // This runs after every reload, so the scroll position below is applied again each
            // time, including after each resume.
            mProgramListAdapter.setState(data.mState);
            mProgramListAdapter.notifyDataSetChanged();

            // A configured scrollto key takes precedence over the default position. If no item
            // matches the key, or no state is set, the list is not scrolled at all.
            if(mConfiguration.scrollto!=null && getProgramListAdapter().getState()!=null) {
                ProgramItem product = getProgramListAdapter().getState().getListItemForKey(mConfiguration.scrollto);
                if (product != null) {
                    // indexOf finds the item by equals in the current list data and gives its row
                    // position.
                    int sectionIndex = getProgramListAdapter().getState().getListData().indexOf(product);
                    getProgramListView().setSelection(sectionIndex);
                }
            }
            else
                if(getProgramListAdapter().getState()!=null)
                    getProgramListView().setSelection(getProgramListAdapter().getState().getDefaultScrollPosition());


    }


    @Override
    public void onLoaderReset(Loader loader) {


    }


    protected void switchState(ProgramListAdapter.ProgramListAdapterState state){
        mState = state;
        // Keeping the state in mState lets a loader created later pick it up in onCreateLoader.
        Loader loader = getLoaderManager().getLoader(1);


        if(loader!=null) {
            ((ProgramListStateLoader)loader).setState(mState);
            // On a started loader, onContentChanged begins a new load right away, which then
            // delivers the new state to onLoadFinished.
            loader.onContentChanged();
        }

    }

    public TextView getEmptyListTV() {
        return mEmptyListTV;
    }
}
