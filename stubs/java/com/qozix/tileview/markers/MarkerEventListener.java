// Stand-in for TileView 1.x's MarkerEventListener (com.qozix.tileview; served by no registry). The
// project only names the type, so it declares nothing.
package com.qozix.tileview.markers;

public interface MarkerEventListener {
}
