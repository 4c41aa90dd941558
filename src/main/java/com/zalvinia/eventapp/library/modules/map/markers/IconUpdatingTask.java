/*
 * Timer task that advances a RegionMarker's current logo index, wrapping from the last icon back
 * to 0, then asks the path manager to redraw.
 */
package com.zalvinia.eventapp.library.modules.map.markers;

import java.util.TimerTask;

class IconUpdatingTask extends TimerTask {

    final RegionMarker marker;

    IconUpdatingTask(RegionMarker marker) {
        super();
        this.marker = marker;
    }

    @Override
    public void run() {
        int i = marker.mCurrentIconIndex;
        i++;
        if (i == marker.mIcons.size()) {
            marker.mCurrentIconIndex = 0;
        } else {
            marker.mCurrentIconIndex = i;
        }

        marker.mPathManager.postInvalidate();
    }
}
