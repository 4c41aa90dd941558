/*
 * Builds a drag shadow whose size follows the view's scale factors and draws the view scaled to
 * fill it.
 */
package com.zalvinia.eventapp.library.modules.map.markers;

import android.graphics.Canvas;
import android.graphics.Point;
import android.view.View;

/**
 * Drag shadow of a user poi marker at the size the map shows it (markers are scaled with the map),
 * held at its centre, the point the marker is anchored on.
 */
public class UserPoiDragShadowBuilder extends View.DragShadowBuilder {

    public UserPoiDragShadowBuilder(View view) {
        super(view);
    }

    @Override
    public void onProvideShadowMetrics(Point size, Point touch) {
        View view = getView();
        // A shadow must be at least one pixel wide and high.
        size.set(Math.max(1, (int) (view.getWidth() * view.getScaleX())), Math.max(1, (int) (view.getHeight() * view.getScaleY())));
        // Example: a 40 by 60 view at scale 0.5 gives a 20 by 30 shadow, held at 10, 15.
        touch.set(size.x / 2, size.y / 2);
    }

    @Override
    public void onDrawShadow(Canvas canvas) {
        View view = getView();
        // Scaling the canvas by the same factors makes the unscaled drawing fill the shadow size
        // computed above.
        canvas.scale(view.getScaleX(), view.getScaleY());
        view.draw(canvas);
    }
}
