/*
 * Kinds of user-placed markers, each mapped to an icon by UserPoiMarker.
 */
package com.zalvinia.eventapp.library.modules.map.markers;

public enum UserMarkerType {
    myspot, myzelt, mycar, mystern
}
