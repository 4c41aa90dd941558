/*
 * Binds a list of products to rows with a title and an optional remote thumbnail, and supplies the
 * sticky section headers and fast-scroll sections for that list. Everything it shows comes from a
 * ProductsListAdapterState. Its list data gives the rows, and its TreeMap from each section's
 * first row position to the section label drives headers, header ids and section lookups alike.
 * Clicks, search text and reload requests are handed back to that state. With no state, the
 * adapter reports zero rows and the search and reload calls do nothing.
 */
package com.zalvinia.eventapp.library.modules.products;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.Product;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class ProductsListAdapter extends BaseAdapter implements SectionIndexer, StickyListHeadersAdapter {


    /**
     * Source of everything the adapter shows and target of the user actions it forwards; the alpha
     * indexer maps the first row position of each section to that section's label.
     */
    public interface ProductsListAdapterState {
        public java.util.List<Product> getListData();
        public TreeMap<Integer,String> getAlphaIndexer();
        public boolean showFastScrollIndexes();
        public boolean isStickyHeaderShow();
        public boolean isIconShow(int position);
        public void onListItemClicked(Product product);
        public String getSearchText();
        public void setSearchText(String searchText);
        public void requestDataReload();
    }


    /**
     * getCount, the header and section methods, isEmpty, setSearchText and requestDataReload check
     * this for null, while getItem and getView expect it to be set.
     */
    private ProductsListAdapterState mState;
    private LayoutInflater mInflater;
    private Activity mActivity;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayImageOptions;




    public ProductsListAdapter(Activity activity) {
        super();

        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        mImageLoader = Globals.getImageLoader();
        // Shows a small placeholder while an image loads and keeps fetched images in memory and on
        // disk, so rows scrolled back into view can be served from cache.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_list_placeholder_small)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

    }

    @Override
    public int getCount() {
        return mState!=null ? mState.getListData().size() : 0;
    }

    @Override
    public Product getItem(int position) {
        return mState.getListData().get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are row positions, so an id does not follow its product when the list is reloaded or
        // filtered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final Product product = getItem(position);

        ViewHolder holder;

        // Rows are recycled: a view is inflated and its children cached in a ViewHolder tag only
        // when none is supplied, and reused views get their holder back from the tag.
        if (convertView == null)
        {

            convertView = mInflater.inflate(R.layout.products_list_item, parent, false);
            holder = new ViewHolder();
            holder.titleTV = (TextView) convertView.findViewById(R.id.title_tv);
            holder.thumbnailIV = (ImageView) convertView.findViewById(R.id.item_thumb_iv);
            holder.iconContainer = convertView.findViewById(R.id.icon_container);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }


        holder.titleTV.setText(product.getTitle());

        // Only the container's visibility changes, so a recycled row that showed a thumbnail
        // before shows none once the state declines an icon for this position.
        if(mState.isIconShow(position)){
            holder.iconContainer.setVisibility(View.VISIBLE);
            // With icon id 42, for example, the loader requests PREFIXED_BASE_URL followed by
            // images/scaled/42?highres=true.
            mImageLoader.displayImage(Globals.getAppConstants().PREFIXED_BASE_URL + "images/scaled/" +
                    product.getIconId() + "?highres=true", holder.thumbnailIV, mDisplayImageOptions);
        }else{
            holder.iconContainer.setVisibility(View.GONE);
        }


        // Set on every bind, replacing the listener left by the row's previous product, and passes
        // the product captured for this position.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mState.onListItemClicked(product);
            }
        });

        Utils.updateFonts(convertView);

        return convertView;
    }

    @Override
    public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.products_list_sticky_header, parent, false);
            holder.header = (TextView) convertView.findViewById(R.id.header_tv);
            convertView.setTag(holder);
        } else {
            holder = (HeaderViewHolder) convertView.getTag();
        }


        // A header shows only with a state, an indexer and sticky headers enabled; its label is
        // the nearest section starting at or before this row, so with indexer {0=A, 5=B, 12=C} row
        // 7 gets B.
        if(mState!=null && mState.getAlphaIndexer()!=null && mState.isStickyHeaderShow()) {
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
        // Rows in one section share the key of that section's first row as id, which is how the
        // sticky list groups them: with {0=A, 5=B, 12=C}, rows 5 to 11 get id 5, and a row before
        // the first key gets 0.
        long headerId = 0;
        if(mState!=null && mState.getAlphaIndexer()!=null) {
            Integer f = mState.getAlphaIndexer().floorKey(i);
            if(f!=null)
                headerId = f;
        }

        return headerId;
    }



    private class ViewHolder
    {
        TextView titleTV;
        ImageView thumbnailIV;
        View iconContainer;
    }


    @Override
    public Object[] getSections() {
        // Sections are the indexer's labels in ascending position order, or none when fast-scroll
        // indexes are off, which leaves the fast scroller with no letters.
        Object[] sections = new Object[0];
        if(mState!=null && mState.showFastScrollIndexes())
            sections = mState.getAlphaIndexer().values().toArray();
        return sections;
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        int index = 0;
        if(mState!=null && mState.getAlphaIndexer()!=null) {
            // A section index picks the key at that place in the sorted key set: with keys [0, 5,
            // 12], section 1 gives position 5.
            Integer[] arr = mState.getAlphaIndexer().keySet().toArray(new Integer[mState.getAlphaIndexer().keySet().size()]);
            index = arr[sectionIndex];
        }
        return index;
    }

    @Override
    public int getSectionForPosition(int position) {
        int index = 0;
        if(mState!=null && mState.getAlphaIndexer()!=null) {
            // Inverse of getPositionForSection: floorKey finds the row's section start, then its
            // index among the sorted keys is looked up; row 7 gives key 5, which sits at index 1.
            Integer keyPst = mState.getAlphaIndexer().floorKey(position);
            index = Arrays.binarySearch(mState.getAlphaIndexer().keySet().toArray(new Integer[mState.getAlphaIndexer().keySet().size()]), keyPst);
        }
        return index;
    }

    private class HeaderViewHolder {
        TextView header;
    }


    @Override
    public boolean isEmpty() {
        // With a state, any search text keeps the adapter from reporting empty even when no rows
        // match, so an active search with no results is not treated as an empty list.
        boolean empty = false;

        if(mState!=null) {
            if (mState.getSearchText().length() > 0 || getCount() > 0)
                empty = false;
            else
                empty = true;
        }
        else {
            if(getCount()>0)
                empty = true;
            else
                empty = false;
        }

        return empty;
    }

    /**
     * Without a state set, there is no text to keep and nothing to reload.
     */
    public void setSearchText(String searchText) {
        if(mState!=null)
            mState.setSearchText(searchText);
    }

    /**
     * Forwarded as is; callers notify the adapter themselves afterwards, as the fragment's search
     * listener does.
     */
    public void requestDataReload() {
        if(mState!=null)
            mState.requestDataReload();
    }

}
