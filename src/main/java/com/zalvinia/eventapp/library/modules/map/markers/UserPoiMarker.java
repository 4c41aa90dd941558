/*
 * A map marker view for a user-placed point that draws a bundled icon chosen by the point's type
 * string. The view size comes from the same integer resources PoiMarker uses. onMeasure records
 * the icon's intrinsic size, and onDraw shrinks the icon to fit if needed and centers it. A draw
 * before the first measure therefore sees zero sizes and draws nothing visible.
 */
package com.zalvinia.eventapp.library.modules.map.markers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.data.realm_models.UserPoi;

public class UserPoiMarker extends Marker {

    private Drawable mDrawable;
    private int mViewWidth;
    private int mViewHeight;
    private int mDrawableWidth;
    private int mDrawableHeight;
    private UserPoi mPoi;
    private Matrix mMatrix = new Matrix();

    public UserPoiMarker(Context context, UserPoi poi) {
        super(context);
        mPoi  = poi;
        initialize();
    }

    private void initialize() {

        mViewWidth = getResources().getInteger(R.integer.map_poi_image_max_width);
        mViewHeight = getResources().getInteger(R.integer.map_poi_image_max_height);


        int drawableId = 0;

        // valueOf accepts only the exact constant names and throws IllegalArgumentException for
        // any other string, so the switch always assigns an id.
        UserMarkerType type = UserMarkerType.valueOf(mPoi.getType());
        switch (type) {
            case myspot:
                drawableId = R.drawable.map_icon_small_myspot;
                break;
            case myzelt:
                drawableId = R.drawable.map_icon_small_myzelt;
                break;
            case mycar:
                drawableId = R.drawable.map_icon_small_mycar;
                break;
            case mystern:
                drawableId = R.drawable.map_icon_small_mystern;
                break;
        }

        mDrawable = getResources().getDrawable(drawableId);
    }


    @Override
    public float getAnchorX() {
        return -0.5f;
    }

    @Override
    public float getAnchorY() {
        return -0.5f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The intrinsic size is captured here for onDraw to use.
        mDrawableWidth = mDrawable.getIntrinsicWidth();
        mDrawableHeight = mDrawable.getIntrinsicHeight();
        setMeasuredDimension(mViewWidth, mViewHeight);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int saveCount = canvas.save();

        float scale;
        // The icon is only scaled down; an icon that already fits keeps scale 1. For a 40x40 view
        // and an 80x60 icon, the scale is min(0.5, 0.667) = 0.5.
        if ( mDrawableWidth > mViewWidth || mDrawableHeight > mViewHeight) {
            scale = Math.min(
                (float) mViewWidth / (float)  mDrawableWidth,
                (float) mViewHeight / (float) mDrawableHeight
            );
        } else {
            scale = 1.0f;
        }

        // Centering offsets are rounded by adding 0.5 and truncating. In the example, dx = 0 and
        // dy = (40 - 30) * 0.5 + 0.5 = 5.5, truncated to 5.
        float dx = (int)((mViewWidth - mDrawableWidth * scale)*0.5f + 0.5f);
        float dy = (int)((mViewHeight - mDrawableHeight* scale)*0.5f + 0.5f);

        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(dx, dy);

        // The matrix is combined with the canvas transform, so the drawable draws at its intrinsic
        // bounds and the canvas does the scaling; restoreToCount undoes this afterwards.
        canvas.concat(mMatrix);

        mDrawable.setBounds(0, 0, mDrawableWidth, mDrawableHeight);
        mDrawable.draw(canvas);
        canvas.restoreToCount(saveCount);
    }


}
