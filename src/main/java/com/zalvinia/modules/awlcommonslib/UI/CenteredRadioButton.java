/*
 * Radio button that draws its own indicator. The constructor reads android:button from the
 * attributes and clears the button RadioButton would draw, and onDraw paints the kept drawable at
 * its intrinsic size in the middle of the view. drawableStateChanged copies the view's states,
 * such as checked and pressed, onto the drawable so that it shows the matching image.
 */
package com.zalvinia.modules.awlcommonslib.UI;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.RadioButton;

import com.zalvinia.modules.awlcommonslib.R;

/**
 * A radio button that draws its button drawable (android:button) in the middle of the view
 * instead of at the left edge.
 */
public class CenteredRadioButton extends RadioButton {

    private Drawable mButtonDrawable;

    public CenteredRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Reads android:button through this class's own styleable, because RadioButton's copy of
        // the drawable is cleared just below.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CenteredRadioButton);
        mButtonDrawable = a.getDrawable(R.styleable.CenteredRadioButton_android_button);
        a.recycle();
        // The button is drawn here, not by RadioButton.
        setButtonDrawable(null);
        if (mButtonDrawable != null) {
            mButtonDrawable.setState(getDrawableState());
            // The minimum size keeps the view large enough for the drawable even when it has no
            // text.
            setMinimumWidth(mButtonDrawable.getIntrinsicWidth());
            setMinimumHeight(mButtonDrawable.getIntrinsicHeight());
        }
    }

    /**
     * Returns the kept drawable rather than RadioButton's own, which is null after the
     * constructor.
     */
    @Override
    public Drawable getButtonDrawable() {
        return mButtonDrawable;
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Called from the super constructor too, before the drawable is read.
        if (mButtonDrawable != null) {
            mButtonDrawable.setState(getDrawableState());
            invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mButtonDrawable != null) {
            int w = mButtonDrawable.getIntrinsicWidth();
            int h = mButtonDrawable.getIntrinsicHeight();
            // Example: a 48 wide view with a 32 wide drawable gives left 8. A drawable wider than
            // the view gets a negative offset, the same on both sides.
            int left = (getWidth() - w) / 2;
            int top = (getHeight() - h) / 2;
            mButtonDrawable.setBounds(left, top, left + w, top + h);
            mButtonDrawable.draw(canvas);
        }
    }
}
