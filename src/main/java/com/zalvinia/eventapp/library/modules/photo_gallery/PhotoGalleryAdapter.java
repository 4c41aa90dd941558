/*
 * Feeds a grid of gallery thumbnails, one cell per photo. Each bind asks the shared image loader
 * for a copy of the photo cropped to fill the thumbnail size. The options show a placeholder while
 * loading and cache in memory and on disk. Tapping a cell starts the aux activity with the
 * navigation string "photo/<id>". PhotoDetailsFragment is the screen that then shows photos one at
 * a time. Cell views are recycled through a ViewHolder kept in each view's tag.
 */
package com.zalvinia.eventapp.library.modules.photo_gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.zalvinia.eventapp.library.ActivityClassProvider;
import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.PhotoItem;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.networking.EventUrlFormatter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private List<PhotoItem> mPhotosData;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayImageOptions;

    public PhotoGalleryAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mPhotosData = new ArrayList<PhotoItem>();
        mImageLoader = Globals.getImageLoader();
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.photo_gallery_thumb)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * Replaces the list reference without notifying observers. PhotoGalleryFragment calls it
     * before attaching the adapter to the grid.
     */
    public void setPhotosData(List<PhotoItem> photosData) {
        mPhotosData = photosData;
    }

    @Override
    public int getCount() {
        return mPhotosData.size();
    }

    @Override
    public PhotoItem getItem(int position) {
        return mPhotosData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final PhotoItem dataItem = getItem(position);
        ViewHolder holder;

        // Only a new view gets inflated and a holder stored in its tag; a recycled view already
        // carries its holder. Either way the holder is read back from the tag on the next line.
        View viewVH = convertView;
        if (viewVH == null) {
            holder = new ViewHolder();
            int itemLayout = R.layout.photo_gallery_item;
            viewVH = mInflater.inflate(itemLayout, parent, false);
            holder.photoIV = (ImageView) viewVH.findViewById(R.id.photo_iv);
            viewVH.setTag(holder);
        }

        holder = (ViewHolder) viewVH.getTag();

        // Thumbnail size in pixels from dimension resources. AspectFill asks the server for an
        // image that fills this box, and the loader caches each thumbnail under that URL.
        int icon_width = mContext.getResources().getDimensionPixelSize(R.dimen.photo_gallery_thumb_width);
        int icon_height= mContext.getResources().getDimensionPixelSize(R.dimen.photo_gallery_thumb_height);

        String imageUrl = EventUrlFormatter.formatForScaledImage(dataItem.getId(), icon_width, icon_height, EventUrlFormatter.ScaledImageMode.AspectFill);
        mImageLoader.displayImage(imageUrl, holder.photoIV, mDisplayImageOptions);

        // The listener is replaced on every bind so it captures this position's photo; a recycled
        // cell does not keep the previous photo's target.
        viewVH.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The context must be an Activity, because of the cast for the transition
                // animation; the fragment passes getActivity().
                Intent intent = new Intent(mContext, ActivityClassProvider.getAuxActivityClass(mContext));
                intent.putExtra("navigate_to", "photo/" + dataItem.getId());
                mContext.startActivity(intent);
                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right,
                        R.anim.slide_out_left);
            }
        });

        return viewVH;
    }

    /**
     * Caches the ImageView lookup so a recycled cell skips findViewById.
     */
    private class ViewHolder {
        ImageView photoIV;
    }
}
