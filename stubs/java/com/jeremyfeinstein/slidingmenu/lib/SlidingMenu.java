// Stand-in for SlidingMenu's SlidingMenu view (com.jeremyfeinstein.slidingmenu; served by no registry).
// Holds the content view above the menu view. Showing the menu makes the menu visible and shifts the
// content right, leaving the behind offset of it in view. There is no dragging: the menu opens and closes
// only through showMenu, showContent and toggle, so the touch and look settings are taken and ignored.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {
    public static final int TOUCHMODE_MARGIN = 1;

    private View mContent;
    private View mMenu;
    private int mBehindOffset;
    private boolean mMenuShowing;
    private OnOpenListener mOnOpenListener;

    public interface OnOpenListener {
        void onOpen();
    }

    public SlidingMenu(Context context) {
        super(context);
        // The content is drawn and touched over the menu, but is the first child, so findViewById
        // finds an id in the content before the menu.
        setChildrenDrawingOrderEnabled(true);
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return childCount - 1 - i;
    }

    public void setContent(View view) {
        if (mContent != null) {
            removeView(mContent);
        }
        mContent = view;
        addView(view, 0);
        update();
    }

    public void setMenu(View view) {
        if (mMenu != null) {
            removeView(mMenu);
        }
        mMenu = view;
        addView(view);
        update();
    }

    /**
     * The menu appears at once and the content moves aside in one step, unlike SlidingMenu, whose
     * showMenu animates the slide.
     */
    public void showMenu() {
        if (!mMenuShowing) {
            mMenuShowing = true;
            update();
            if (mOnOpenListener != null) {
                mOnOpenListener.onOpen();
            }
        }
    }

    public void showContent() {
        mMenuShowing = false;
        update();
    }

    public void toggle() {
        if (mMenuShowing) {
            showContent();
        } else {
            showMenu();
        }
    }

    public boolean isMenuShowing() {
        return mMenuShowing;
    }

    public void setOnOpenListener(OnOpenListener listener) {
        mOnOpenListener = listener;
    }

    public void setBehindOffsetRes(int resId) {
        mBehindOffset = getResources().getDimensionPixelSize(resId);
        update();
    }

    public void setSlidingEnabled(boolean enabled) {
    }

    public void setTouchModeAbove(int touchMode) {
    }

    public void setShadowWidthRes(int resId) {
    }

    public void setShadowDrawable(int resId) {
    }

    public void setBehindScrollScale(float scale) {
    }

    public void setFadeDegree(float degree) {
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        update();
    }

    private void update() {
        if (mMenu != null) {
            mMenu.setVisibility(mMenuShowing ? VISIBLE : INVISIBLE);
        }
        if (mContent != null) {
            mContent.setTranslationX(mMenuShowing ? Math.max(0, getWidth() - mBehindOffset) : 0);
        }
    }
}
