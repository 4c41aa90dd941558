/*
 * Marker layer that positions each child at its unscaled coordinates times the current scale, then
 * scales the child itself to match. Markers are added with anchor layout params and tracked in
 * markerMap, whose rectangles onLayout refreshes with each marker's scaled bounds.
 */
package com.zalvinia.eventapp.library.modules.map.map_panels;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.qozix.layouts.AnchorLayout;
import com.qozix.layouts.TranslationLayout;
import com.qozix.tileview.markers.MarkerEventListener;

import java.util.ArrayList;
import java.util.HashMap;

public class ScalingTranslationLayout extends TranslationLayout {

    private HashMap<View, Rect> markerMap = new HashMap<View, Rect>();
    private ArrayList<MarkerEventListener> listeners = new ArrayList<MarkerEventListener>();

    public ScalingTranslationLayout(Context context) {
        super(context);
        // Lets the layout's own drawing run, which view groups skip by default.
        setWillNotDraw(false);
    }

    public View addMarker(View v, int x, int y, float aX, float aY) {
        AnchorLayout.LayoutParams lp = new AnchorLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, x, y, aX, aY);
        return addMarker(v, lp);
    }

    public View addMarker(final View v, AnchorLayout.LayoutParams params) {
        addView(v, params);
        // The Rect starts empty and is filled at the next layout pass, which requestLayout
        // schedules.
        markerMap.put(v, new Rect());
        requestLayout();
        return v;
    }

    public void removeMarker(View v){
        removeView(v);
        markerMap.remove(v);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for ( int i = getChildCount()-1; i >= 0; i-- ) {
            View child = getChildAt( i );
            if ( child.getVisibility() != GONE ) {

                AnchorLayout.LayoutParams lp = (AnchorLayout.LayoutParams) child.getLayoutParams();
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                // Adding 0.5 before truncating rounds to the nearest pixel for non-negative
                // values: x 100 at scale 0.5 gives 50.
                int scaledX = (int) ( 0.5 + lp.x * scale );
                int scaledY = (int) ( 0.5 + lp.y * scale );
                // Per-child anchors override the layout's default anchors when set.
                float aX = lp.anchorX == null ? anchorX : lp.anchorX;
                float anchorY = lp.anchorY == null ? this.anchorY : lp.anchorY;
                // Example: scaledX 50, width 40 and anchor -0.5 give x = 50 + (-20) = 30.
                int x = scaledX + (int) ( w * aX );
                int y = scaledY + (int) ( h * anchorY );

                Rect markerRect = markerMap.get(child);
                if ( markerRect != null ) {
                    int scaledW = (int) ( w * scale );
                    int scaledH = (int) ( h * scale );
                    markerRect.set(x, y, x + scaledW, y + scaledH);
                }

                child.layout( x, y, x + w, y + h );
                // The pivot at -w*aX, 20 in the example, is the anchor point inside the child, so
                // scaling around it keeps that point on scaledX while the view shrinks or grows.
                child.setPivotX(-w * aX);
                child.setPivotY(-h * anchorY);
                child.setScaleX((float) scale);
                child.setScaleY((float) scale);
            }
        }
    }
}
