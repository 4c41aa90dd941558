/*
 * Callback receiving a marker view together with its new location.
 */
package com.zalvinia.eventapp.library.modules.map;

import android.location.Location;
import android.view.View;

public interface DynamicMarkerObserver<T extends View> {

    void onDynamicMarkerPositionUpdate(T marker, Location location);
}
