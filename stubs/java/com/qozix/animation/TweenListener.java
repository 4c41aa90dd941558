// Stand-in for TileView 1.x's TweenListener (com.qozix.animation; served by no registry).
package com.qozix.animation;

public interface TweenListener {
    void onTweenStart();

    // progress runs from 0 to 1 over the duration; eased is progress passed through the ease.
    void onTweenProgress(double progress, double eased);

    void onTweenComplete();
}
