/*
 * A map marker view that shows a remote image for a Poi at a fixed size taken from integer
 * resources. Construction reads that size and two float anchors from resources. It then asks the
 * shared image loader for a scaled image whose URL carries the Poi's image id and the size. The
 * loaded bitmap is kept and drawn at the view's top-left corner. Anything the loader delivers as a
 * drawable, including its loading placeholder, is discarded.
 */
package com.zalvinia.eventapp.library.modules.map.markers;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.Poi;
import com.zalvinia.eventapp.library.globals.Globals;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.imageaware.ViewAware;

public class PoiMarker extends Marker {

    private float mAnchorX;
    private float mAnchorY;
    private int mPoiWidth;
    private int mPoiHeight;
    private Bitmap mBitmap;
    private Poi mPoi;
    private DisplayImageOptions mDisplayImageOptions;

    public PoiMarker(Context context, Poi poi) {
        super(context);
        mPoi  = poi;
        initialize();
    }

    private void initialize() {
        // Both sizes are used twice: as the width and height query parameters of the image
        // request, and as the measured size in onMeasure.
        mPoiWidth = getResources().getInteger(R.integer.map_poi_image_max_width);
        mPoiHeight = getResources().getInteger(R.integer.map_poi_image_max_height);

        TypedValue outValue = new TypedValue();
        // The anchors are stored as float dimen values, so they are read raw through TypedValue
        // rather than converted to pixels.
        getResources().getValue(R.dimen.poi_marker_anchor_x, outValue, true);
        mAnchorX = outValue.getFloat();
        outValue = new TypedValue();
        getResources().getValue(R.dimen.poi_marker_anchor_y, outValue, true);
        mAnchorY = outValue.getFloat();

        mDisplayImageOptions = new DisplayImageOptions.Builder()
        .showImageOnLoading(R.drawable.map_icon_small_flag)
        .cacheInMemory(true)
        .cacheOnDisk(true)
        .build();

        Globals.getImageLoader().displayImage(Globals.getAppConstants().PREFIXED_BASE_URL + "images/scaled/" + mPoi.getImageId() + "?width=" + mPoiWidth + "&height=" + mPoiHeight, new ViewAware(this) {
            @Override
            protected void setImageDrawableInto(Drawable drawable, View view) {
            }

            @Override
            protected void setImageBitmapInto(Bitmap bitmap, View view) {
                // Runs when the loader delivers a bitmap; storing it and invalidating makes the
                // next onDraw paint it.
                mBitmap = bitmap;
                invalidate();
            }
        }, mDisplayImageOptions);
    }

    @Override
    public float getAnchorX() {
        return mAnchorX;
    }

    @Override
    public float getAnchorY() {
        return mAnchorY;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The measure specs are ignored, so the parent's constraints never change the marker's
        // size.
        setMeasuredDimension(mPoiWidth, mPoiHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Until the bitmap arrives, only what super.onDraw paints is shown.
        if(mBitmap != null) {
            canvas.drawBitmap(mBitmap, 0, 0, null);
        }
    }

}
