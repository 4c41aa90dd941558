/*
 * Adapter for the program list that leaves row views entirely to a pluggable
 * ProgramListAdapterState. It builds only the separator headers and fast-scroll sections, from the
 * state's alpha indexer, a TreeMap from each section's first row position to its label. The state
 * can be swapped with setState. Apart from getCount, the data, header and section methods expect
 * one to be set.
 */
package com.zalvinia.eventapp.library.modules.program;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.ProgramItem;
import com.zalvinia.eventapp.library.globals.Utils;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ProgramListAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ProgramListAdapterState mState;




    public ProgramListAdapter(Context context) {
        super();

        mContext = context;
        mInflater = LayoutInflater.from(mContext);

    }

    @Override
    public int getCount() {
        return mState!=null ? mState.getListData().size() : 0;
    }

    @Override
    public ProgramItem getItem(int position) {
        return mState.getListData().get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Row layout, recycling and binding all happen in the state.
        return mState.getView(position, convertView,parent);
    }


    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.program_list_views_separator_header, parent, false);
            holder.header = (TextView) convertView.findViewById(R.id.header_tv);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }


        // Unlike the product list, the header shows whenever an indexer exists; row 7 under {0=Day
        // 1, 5=Day 2} is labelled Day 2.
        if(mState.getAlphaIndexer()!=null) {
            holder.header.setVisibility(View.VISIBLE);

            Map.Entry<Integer,String> e = mState.getAlphaIndexer().floorEntry(position);
            if(e!=null)
                holder.header.setText(e.getValue());

        }
        else
            holder.header.setVisibility(View.GONE);

        Utils.updateFonts(convertView);
        return convertView;
    }

    @Override
    public long getHeaderId(int i) {
        // Rows sharing a section's first position share that id, so with keys {0, 5, 12} rows 5 to
        // 11 sit under one header.
        long headerId = 0;
        if(mState.getAlphaIndexer()!=null) {
            Integer f = mState.getAlphaIndexer().floorKey(i);
            if(f!=null)
                headerId = f;
        }

        return headerId;
    }


    @Override
    public Object[] getSections() {
        Object[] sections = new Object[0];
        if(mState.showFastScrollIndexes()) {
           // Labels are cut to their first two characters, so Monday becomes Mo; the cut applies
           // only to this freshly built array and leaves the indexer's values as they are.
           String[] strs = mState.getAlphaIndexer().values().toArray(new String[mState.getAlphaIndexer().values().size()]);
            sections = strs;
            for(int i=0;i<sections.length;i++) {
                if (strs[i].length() > 2)
                    strs[i] = strs[i].substring(0, 2);
            }
        }
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        int index = 0;
        if(mState.getAlphaIndexer()!=null) {
            Integer[] arr = mState.getAlphaIndexer().keySet().toArray(new Integer[mState.getAlphaIndexer().keySet().size()]);
            // With keys [0, 5, 12], section 2 gives position 12; an index past the last section
            // returns arr.length - 1 instead of reading the array.
            index = sectionIndex > arr.length - 1 ? arr.length - 1 : arr[sectionIndex];
        }
        return index;
    }

    @Override
    public int getSectionForPosition(int position) {
        int index = 0;
        if(mState.getAlphaIndexer()!=null) {
            // Row 7 with keys [0, 5, 12] floors to 5, which is found at index 1 of the sorted
            // keys.
            Integer keyPst = mState.getAlphaIndexer().floorKey(position);
            index = Arrays.binarySearch(mState.getAlphaIndexer().keySet().toArray(new Integer[mState.getAlphaIndexer().keySet().size()]), keyPst);
        }
        return index;
    }

    private class HeaderViewHolder {
        TextView header;
    }


    /**
     * Swapping the state does not redraw the list by itself; the fragment calls
     * notifyDataSetChanged after setting it.
     */
    public void setState(ProgramListAdapterState state) {
        mState = state;
    }
    public ProgramListAdapterState getState() {
        return mState;
    }



    /**
     * Supplies the rows, data, section indexer and scroll hints for one kind of program list, and
     * reloads its data when requestDataRefresh is called.
     */
    public interface ProgramListAdapterState {
        View getView(int position, View currentView, ViewGroup parent);
        List<ProgramItem> getListData();
        void requestDataRefresh();
        TreeMap<Integer,String> getAlphaIndexer();
        ProgramItem getListItemForKey(String key);
        int getDefaultScrollPosition();
        int getEmptyListTextResource();
        ProgramListAdapterState setDataKey(String dataKey);
        boolean showFastScrollIndexes();
    }


}
