/*
 * Pages through the photos of a gallery, one full-screen page each. instantiateItem inflates a
 * page and asks the shared image loader for a copy of the photo scaled to fit the screen. When the
 * bitmap arrives, the page's zoomable image view gets it and the progress bar is hidden. Each
 * page's key object is its own view, so isViewFromObject compares by identity and destroyItem
 * simply removes that view. The zoom flag is read when each bitmap is delivered, not when the page
 * is created.
 */
package com.zalvinia.eventapp.library.modules.photo_gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.PhotoItem;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.networking.EventUrlFormatter;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;

import java.util.ArrayList;
import java.util.List;

public class PhotoDetailsAdapter extends PagerAdapter {

    private Context mContext;

    private List<PhotoItem> mPhotosData;
    
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayImageOptions;
    private boolean mZoomEnabled;
    
    /**
     * Screen size in pixels, captured once at construction and used to request images scaled to
     * the display.
     */
    private int width, height;

    public PhotoDetailsAdapter(Context context) {
        mContext = context;
        
        mPhotosData = new ArrayList<PhotoItem>();
        mImageLoader = Globals.getImageLoader();

        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_thumb_photo_2x)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        mInflater = LayoutInflater.from(mContext);
        width = context.getResources().getDisplayMetrics().widthPixels;
        height = context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Keeps the caller's list itself, with no copy; getCount and instantiateItem read it directly.
     */
    public void setPhotosData(List<PhotoItem> photosData) {
        mPhotosData = photosData;
    }

    /**
     * Applies to bitmaps delivered after the call, because setImageBitmapInto reads the field at
     * delivery time.
     */
    public void setZoomEnabled(boolean zoomEnabled) {
        mZoomEnabled = zoomEnabled;
    }
    
    @Override
    public int getCount() {
        return mPhotosData.size();
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        final PhotoItem dataItem = mPhotosData.get(position);

        // PhotoDetailsFragment's share button rebuilds this same URL from the same screen size to
        // find the photo in the loader's disk cache.
        String url = EventUrlFormatter.formatForScaledImage(dataItem.getId(), width, height, EventUrlFormatter.ScaledImageMode.AspectFit);
        
        View photoDetailsImage = mInflater.inflate(R.layout.photo_details_image, container, false);
        // The loaded bitmap is handed to the zoomable image view instead of a plain ImageView
        mImageLoader.displayImage(url, new ViewAware(photoDetailsImage) {
            // Drawables, including the loading placeholder from the options, are ignored, so only
            // the layout's progress bar shows until the bitmap arrives.
            @Override
            protected void setImageDrawableInto(Drawable drawable, View view) {

            }

            @Override
            protected void setImageBitmapInto(Bitmap bitmap, View view) {
                SubsamplingScaleImageView photoIV = (SubsamplingScaleImageView) view.findViewById(R.id.scalable_image_iv);
                photoIV.setZoomEnabled(mZoomEnabled);
                photoIV.setImage(ImageSource.bitmap(bitmap));
                view.findViewById(R.id.thumb_loading_pb).setVisibility(View.GONE);
            }
        }, mDisplayImageOptions);

        // The page must be in the container before it is returned; the pager then matches it to
        // its key through isViewFromObject.
        container.addView(photoDetailsImage);

        return photoDetailsImage;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
