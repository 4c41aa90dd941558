/*
 * Binds a list of info items to rows that show a title and, when the item has a positive image id,
 * an icon fetched through the shared image loader. InfoFragment hands in the sorted children with
 * setListData before attaching the adapter. It relies on getItemId returning each item's entity id
 * when a row is tapped. Rows are recycled through a ViewHolder stored as the view's tag.
 */
package com.zalvinia.eventapp.library.modules.info;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItem;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class InfosListAdapter extends BaseAdapter {

	/**
	 * Starts as an empty list so the count is 0 until setListData is called; setListData keeps the
	 * caller's list instead of copying it.
	 */
	private List<InfoItem> mData = new ArrayList<InfoItem>();
	private Activity mActivity;
	protected LayoutInflater mInflater;
        protected DisplayImageOptions mDisplayImageOptions;
        protected ImageLoader mImageLoader;
    
	public InfosListAdapter(Activity activity){
		mActivity = activity;
		mInflater = LayoutInflater.from(mActivity);
                mImageLoader = Globals.getImageLoader();

        DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // A placeholder shows while an icon loads, and loaded images are cached in memory and on
        // disk.
        mDisplayImageOptions = builder
                .showImageOnLoading(R.drawable.icn_list_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
	}

	public void setListData(List<InfoItem> data) {
		mData = data;
	}

	@Override
	public int getCount() {
		return mData.size();
	}

	@Override
	public InfoItem getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Returns the entity id rather than the position, so the list's click handler can load the
		// item from the database by this id.
		return mData.get(position).getId();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InfoItem dataItem = getItem(position);

		ViewHolder holder;
		// A new row view is inflated only when no recycled one is offered, and its child views are
		// looked up once and kept in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.simple_hierarchy_list_item_view, parent, false);
			holder = new ViewHolder();
			holder.titleTV = (TextView) convertView.findViewById(R.id.info_title_tv);
			holder.iconIV = (ImageView)convertView.findViewById(R.id.icon_iv);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
                    holder.titleTV.setText(dataItem.getTitle());
                    
                    // A recycled row may have had its icon hidden, so visibility is set on both
                    // branches. An image id of 7 requests PREFIXED_BASE_URL +
                    // "images/icon/7?highres=true".
                    if(dataItem.getImageId() != null && dataItem.getImageId() > 0){
                        holder.iconIV.setVisibility(View.VISIBLE);
                        mImageLoader.displayImage(Globals.getAppConstants().PREFIXED_BASE_URL+"images/icon/" + dataItem.getImageId()+"?highres=true", holder.iconIV, mDisplayImageOptions);
                    }else{
                        holder.iconIV.setVisibility(View.GONE);
                    }
                //changes font family according to configuration
                Utils.updateFonts(convertView);
		return convertView;
	}
	
	
	
	private class ViewHolder {
		TextView titleTV;
                ImageView iconIV;
	}

}
