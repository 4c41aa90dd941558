/*
 * Feeds a ListView with exhibitors by forwarding the list data, row views, reloads and search text
 * to an ExhibitorsListAdapterState implementation. getCount, isEmpty, requestDataReload and
 * setSearchText tolerate a missing state, while getItem and getView call it directly. After a
 * reload, the fragment calls notifyDataSetChanged so the ListView re-reads getCount and the rows.
 */
package com.zalvinia.eventapp.library.modules.exhibitors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.zalvinia.eventapp.library.dao_entities_gen.Exhibitor;

import java.util.List;

public class ExhibitorsListAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ExhibitorsListAdapterState mState;

    public ExhibitorsListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public int getCount() {
        return mState != null ? mState.getListData().size() : 0;
    }

    @Override
    public Exhibitor getItem(int position) {
        return mState.getListData().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are positions, so an id names whatever exhibitor sits at that index after the
        // latest reload.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return mState.getView(position, convertView, parent);
    }
    
    @Override
    public boolean isEmpty() {
        
        // With a state, the adapter counts as empty only when no search text is entered and the
        // list has no rows. A search such as "abc" with zero matches is not empty, so the
        // ListView's empty view stays hidden.
        boolean isEmptyResult = true;
        
        if (mState != null) {
            
            // not empty while a search text is entered or there are exhibitors to show
            if (mState.getSearchText().length() > 0 || getCount() > 0) {
                isEmptyResult = false;
            }
        } else {
            
            // without a state object the adapter is not reported as empty
            if (getCount() <= 0) isEmptyResult = false;
        }
        
        return isEmptyResult;
    }
    
    public void requestDataReload() {
        if (mState != null) {
            mState.requestDataReload();
        }
    }
    
    public void setSearchText(String searchText) {
        if (mState != null) {
            mState.setSearchText(searchText);
        }
    }
    
    /**
     * Supplies the list contents and row views. getSearchText must not return null, because
     * isEmpty reads its length.
     */
    public static interface ExhibitorsListAdapterState {
        public View getView(int position, View convertView, ViewGroup parent);
        public List<Exhibitor> getListData();
        public void requestDataReload();
        public void setSearchText(String searchText);
        public String getSearchText();
    }
}
