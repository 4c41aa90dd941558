/*
 * A map marker view that draws a Poi's name in white over a nine-patch background. The focused or
 * normal background is picked once, at construction. All sizes scale with the screen density.
 * onMeasure derives the width from the measured name and sets the background's bounds, which
 * onDraw relies on.
 */
package com.zalvinia.eventapp.library.modules.map.markers;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.Poi;

public class TextMarker extends Marker {

    private Poi mPoi;
    private Paint mTextPaint;
    private NinePatchDrawable mBackgroundDrawable;
    private float scale;
    private boolean mIsFocused;

    /**
     * Constructor with preset selected state
     */
    public TextMarker(Context context, Poi poi, boolean isFocused) {
        super(context);
        mPoi = poi;
        mIsFocused = isFocused;
        init();
    }

    private void init() {
        // Load resources
        scale = getResources().getDisplayMetrics().density;

        // Define paint
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Opaque white text, 5 dp in size.
        mTextPaint.setColor(0xffffffff);
        mTextPaint.setTextSize(5 * scale);

        // Define backgroundDrawable
        if (mIsFocused) {
            // mIsFocused is read only here, so changing the focus state requires a new marker.
            mBackgroundDrawable = (NinePatchDrawable) getContext().getResources().getDrawable(R.drawable.map_poi_v2_focused);
        } else {
            mBackgroundDrawable = (NinePatchDrawable) getContext().getResources().getDrawable(R.drawable.map_poi_v2);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The width is the name's text width plus 2 dp of padding per side, rounded up; the height
        // is fixed at 20 dp. At density 2, a 50-pixel name gives 58 by 40.
        int w = (int) Math.ceil(mTextPaint.measureText(mPoi.getName()) + 4.0f*scale);
        int h = (int) (20*scale);
        Rect mBounds = new Rect(0, 0, w, h);
        // The background's bounds are set only here, so it draws at the right size only after
        // measuring.
        mBackgroundDrawable.setBounds(mBounds);
        setMeasuredDimension(w, h);
    }

    @Override
    public float getAnchorX() {
        return 0;
    }

    @Override
    public float getAnchorY() {
        return -0.5f;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mBackgroundDrawable != null) {
            mBackgroundDrawable.draw(canvas);
        }

        // The baseline sits 8 dp from the top and 2 dp from the left, matching the left padding
        // counted in onMeasure.
        canvas.drawText(mPoi.getName(), 2 * scale, 8 * scale, mTextPaint);
    }

}
