/*
 * Pages are keyed by the view itself: instantiateItem adds the view that getView builds to the
 * container and returns it, destroyItem removes that same object, and isViewFromObject compares by
 * identity.
 */
package com.zalvinia.modules.awlcommonslib.commons;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pager adapter whose pages are plain views built by getView from getItem. Pages are not
 * recycled, so convertView is always null.
 */
public abstract class BasePagerAdapter extends PagerAdapter {

    protected abstract Object getItem(int position);

    protected abstract View getView(Object item, View convertView, ViewGroup parent);

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = getView(getItem(position), null, container);
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because the key that instantiateItem returns is the page view
        // itself.
        return view == object;
    }
}
