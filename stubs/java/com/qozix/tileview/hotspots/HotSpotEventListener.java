// Stand-in for TileView 1.x's HotSpotEventListener (com.qozix.tileview; served by no registry).
// x and y are the tap in unscaled picture pixels.
package com.qozix.tileview.hotspots;

public interface HotSpotEventListener {
    void onHotSpotTap(HotSpot hotSpot, int x, int y);
}
