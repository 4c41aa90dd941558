// Stand-in for TileView 1.x's TranslationLayout (com.qozix.layouts; served by no registry): an
// AnchorLayout whose child positions are multiplied by a scale; subclasses place the children.
package com.qozix.layouts;

import android.content.Context;

public abstract class TranslationLayout extends AnchorLayout {
    protected double scale = 1;

    public TranslationLayout(Context context) {
        super(context);
    }

    public void setScale(double scale) {
        this.scale = scale;
        requestLayout();
    }
}
