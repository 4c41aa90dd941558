/*
 * Abstract map view whose subclasses tell the map, through two anchor fractions, where the view
 * sits relative to its point.
 */
package com.zalvinia.eventapp.library.modules.map.markers;

import android.content.Context;
import android.view.View;

/**
 * A view placed on the map. The anchors are the fractions of its size by which it is shifted from
 * its map point, so -0.5, -0.5 centres it on the point.
 */
public abstract class Marker extends View {

    public Marker(Context context) {
        super(context);
    }

    /**
     * For x, 0 puts the left edge on the point and -1 puts the right edge there.
     */
    public abstract float getAnchorX();

    public abstract float getAnchorY();
}
