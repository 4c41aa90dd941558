// Stand-in for TileView 1.x's HotSpot (com.qozix.tileview; served by no registry): a region in
// unscaled picture pixels that TileView hit-tests on a tap, with a tag and a tap listener.
package com.qozix.tileview.hotspots;

import android.graphics.Region;

public class HotSpot extends Region {
    private Object mTag;
    private HotSpotEventListener mListener;

    public Object getTag() {
        return mTag;
    }

    public void setTag(Object tag) {
        mTag = tag;
    }

    public HotSpotEventListener getHotSpotEventListener() {
        return mListener;
    }

    public void setHotSpotEventListener(HotSpotEventListener listener) {
        mListener = listener;
    }
}
