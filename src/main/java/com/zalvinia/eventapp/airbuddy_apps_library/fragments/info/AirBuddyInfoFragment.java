/*
 * Supplies the info list with an adapter whose rows show an InfoItem's title, an optional subtitle
 * and an optional icon loaded over the network. Rows are recycled through a ViewHolder kept in the
 * view's tag, so child views are looked up only when a row is first inflated. Every call then
 * refreshes all three fields, so a reused row keeps nothing from the item it showed before.
 */
package com.zalvinia.eventapp.airbuddy_apps_library.fragments.info;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvinia.eventapp.airbuddy_apps_library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItem;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.info.InfoFragment;
import com.zalvinia.eventapp.library.modules.info.InfosListAdapter;

public class AirBuddyInfoFragment extends InfoFragment {

    @Override
    public InfosListAdapter getListAdapter(){
        // getItem, mInflater, mImageLoader and mDisplayImageOptions come from InfosListAdapter,
        // which is built here with the hosting activity.
        return new InfosListAdapter(getActivity()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                InfoItem dataItem = getItem(position);
                ViewHolder holder;
                if(convertView==null)
                {
                    convertView = mInflater.inflate(R.layout.simple_hierarchy_list_item_view, parent, false);
                    // this is a new view we inflate the new layout
                    holder = new ViewHolder();
                    holder.titleTV = (TextView)convertView.findViewById(R.id.info_title_tv);
                    holder.subTitleTV = (TextView)convertView.findViewById(R.id.info_sub_title_tv);
                    holder.iconIV = (ImageView) convertView.findViewById(R.id.icon_iv);
                    // Later calls for a recycled row read the holder back from this tag instead of
                    // searching the layout again.
                    convertView.setTag(holder); //Store the holder with the view
                }
                else {
                    //just get the holder from the convertView
                    holder = (ViewHolder)convertView.getTag();
                }

                // update title
                holder.titleTV.setText(dataItem.getTitle());

                // update the sub title
                if(dataItem.getSubtitle()!=null && dataItem.getSubtitle().length()>0)
                {
                    // Visibility is set in both branches because a recycled row may have hidden
                    // the subtitle for an earlier item.
                    holder.subTitleTV.setVisibility(View.VISIBLE);
                    holder.subTitleTV.setText(dataItem.getSubtitle());
                }
                else holder.subTitleTV.setVisibility(View.GONE);

                // A null, zero or negative image id hides the icon. For image id 42 the requested
                // URL is PREFIXED_BASE_URL followed by "images/icon/42?highres=true".
                if(dataItem.getImageId()!=null && dataItem.getImageId()>0)
                {
                    holder.iconIV.setVisibility(View.VISIBLE);
                    mImageLoader.displayImage(Globals.getAppConstants().PREFIXED_BASE_URL + "images/icon/" + dataItem.getImageId() + "?highres=true", holder.iconIV, mDisplayImageOptions);
                }
                else {
                    holder.iconIV.setVisibility(View.GONE);
                }

                // update all the fonts
                Utils.updateFonts(convertView);

                return convertView;
            }

            //helps with the proper reuse of views
            class ViewHolder {
                /**
                 * Holds the row's child views once they are found, so a reused row skips the
                 * findViewById calls.
                 */
                TextView titleTV, subTitleTV;
                ImageView iconIV;
            }
        };
    }
}
