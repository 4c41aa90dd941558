/*
 * Builds marker views for points of interest and user-made points, keeping the context each marker
 * is created with.
 */
package com.zalvinia.eventapp.library.modules.map;

import android.content.Context;

import com.zalvinia.eventapp.library.dao_entities_gen.Poi;
import com.zalvinia.eventapp.library.data.realm_models.UserPoi;
import com.zalvinia.eventapp.library.modules.map.markers.Marker;
import com.zalvinia.eventapp.library.modules.map.markers.PoiMarker;
import com.zalvinia.eventapp.library.modules.map.markers.TextMarker;
import com.zalvinia.eventapp.library.modules.map.markers.UserPoiMarker;

public class MarkerFactory {

    private Context mContext;

    public MarkerFactory(Context context) {
        mContext = context;
    }

    public Marker createMarker(Poi poi, boolean isFocusedPoi) {
        // Lowercased first, so Text and TEXT also match; any type other than text or marker yields
        // null, which callers must skip.
        String type = poi.getType().toLowerCase();
        if (type.equals("text")) {
            // Only text markers take the focused flag.
            return new TextMarker(mContext, poi, isFocusedPoi);
        } else if (type.equals("marker")) {
            return new PoiMarker(mContext, poi);
        } else {
            return null;
        }
    }

    public Marker createUserMarker(UserPoi userPoi) {
        return new UserPoiMarker(mContext, userPoi);
    }

}
