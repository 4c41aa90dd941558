// Stand-in for TileView 1.x's AnchorLayout (com.qozix.layouts; served by no registry): a ViewGroup
// whose children carry a position and an anchor (a fraction of their size by which they are
// shifted, e.g. -0.5 centres them) in their LayoutParams. Subclasses place the children.
package com.qozix.layouts;

import android.content.Context;
import android.view.ViewGroup;

public abstract class AnchorLayout extends ViewGroup {
    // The anchor of children whose LayoutParams have none.
    protected float anchorX, anchorY;

    public AnchorLayout(Context context) {
        super(context);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        measureChildren(unspecified, unspecified);
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public int x, y;
        public Float anchorX, anchorY;

        public LayoutParams(int width, int height, int x, int y, Float anchorX, Float anchorY) {
            super(width, height);
            this.x = x;
            this.y = y;
            this.anchorX = anchorX;
            this.anchorY = anchorY;
        }
    }
}
