/*
 * Abstract map fragment that turns points of interest, user-made points and the device location
 * into clickable marker views, leaving their placement to subclasses through the abstract add,
 * remove and move methods. Every placed marker is also kept in mLoadedMarkers under a string key,
 * so later updates and removals can find the view again. From onCreate to onDestroy it is
 * registered on the global event bus, where UserPoiUpdatedEvent redraws a user point. From
 * onResume to onPause it gets location updates that drive the user position marker.
 */
package com.zalvinia.eventapp.library.modules.map.map_panels;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.graphics.PointF;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvinia.eventapp.library.dao_entities_gen.Poi;
import com.zalvinia.eventapp.library.data.realm_models.UserPoi;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.modules.map.MarkerFactory;
import com.zalvinia.eventapp.library.modules.map.markers.Marker;
import com.zalvinia.eventapp.library.modules.map.markers.UserLocationMarker;
import com.zalvinia.eventapp.library.modules.map.markers.UserPoiDragShadowBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public abstract class EventMap extends Fragment implements LocationListener {

    /**
     * When false, onLocationChanged removes the position marker instead of drawing it.
     */
    public boolean showUserCurrentPosition = true;

    /**
     * All keys share one namespace: String.valueOf of a Poi id, a UserPoi id, or the literal
     * user_position_marker.
     */
    public HashMap<String, View> mLoadedMarkers = new HashMap<>();
    private LocationManager mLocationManager;
    protected OnPoiObjectClickListener mOnPoiObjectClickListener;
    /**
     * Set by subclasses; the Poi with the same id gets a focused marker in addPoiMarkers.
     */
    protected Poi mFocusedPoi;

    public void setOnPoiObjectClickListener(OnPoiObjectClickListener onPoiObjectClickListener) {
        mOnPoiObjectClickListener = onPoiObjectClickListener;
    }

    public abstract void addMarker(View markerView, Double longitude, Double latitude, float anchorX, float anchorY);

    public abstract void removeMarker(View markerView);

    /**
     * Converts a screen point to map coordinates; the drag listener stores x as latitude and y as
     * longitude from the result.
     */
    public abstract PointF getCoordinateForScreenPoint(double x, double y);

    public abstract PointF getCenterOfScreenPoint();

    /**
     * Used for the position marker once it exists, instead of removing it and adding it again.
     */
    public abstract void moveMarkerToPosition(View marker, Location location);

    public void addPoiMarkers(List<Poi> poiList) {

        MarkerFactory markerFactory = new MarkerFactory(getActivity());
        for (final Poi poi : poiList) {

            Marker marker;
            // Only the Poi whose id equals the focused Poi's id is built as focused; with no
            // focused Poi every marker is plain.
            if (mFocusedPoi != null && mFocusedPoi.getId().equals(poi.getId())) {
                marker  = markerFactory.createMarker(poi, true);
            } else {
                marker  = markerFactory.createMarker(poi, false);
            }
            // a poi of a type the factory makes no marker for is left off the map
            if (marker == null) {
                continue;
            }
            // The Poi goes in the view tag, so the click handler reads it back from the clicked
            // view.
            marker.setTag(poi);
            marker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnPoiObjectClickListener != null) {
                        mOnPoiObjectClickListener.onPoiClick((Poi) view.getTag());
                    }
                }
            });
            // Registered before placement so that removeMarker(String) can later find it by id.
            mLoadedMarkers.put(String.valueOf(poi.getId()), marker);
            addMarker(marker, poi.getLon(), poi.getLat(), marker.getAnchorX(), marker.getAnchorY());
        }
    }

    /**
     * Like addPoiMarkers, but every UserPoi gets a marker, and a long press starts dragging it.
     */
    public void addUserPoiMarkers(List<UserPoi> poiList) {

        MarkerFactory markerFactory = new MarkerFactory(getActivity());
        for (final UserPoi poi : poiList) {

            final Marker marker = markerFactory.createUserMarker(poi);
            marker.setTag(poi);
            marker.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnPoiObjectClickListener != null) {
                        mOnPoiObjectClickListener.onUserPoiClick((UserPoi) view.getTag());
                    }
                }
            });
            marker.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View marker) {
                    final UserPoi userPoi = (UserPoi) marker.getTag();

                    // The drag carries only the UserPoi id as plain text, which the drop handler
                    // uses to look the point up.
                    ClipData.Item item = new ClipData.Item(userPoi.getId());
                    String[] mimeTypes = {ClipDescription.MIMETYPE_TEXT_PLAIN};

                    ClipData data = new ClipData("user_poi", mimeTypes, item);
                    View.DragShadowBuilder dragShadowBuilder = new UserPoiDragShadowBuilder(marker);
                    marker.startDrag(data, dragShadowBuilder, null, 0);
                    // The marker leaves both the map and the lookup while only its drag shadow
                    // moves; an update event puts it back.
                    removeMarker(userPoi.getId());

                    // Returning true consumes the long press, so no click follows.
                    return true;
                }
            });
            mLoadedMarkers.put(poi.getId(), marker);
            addMarker(marker, poi.getLon(), poi.getLat(), marker.getAnchorX(), marker.getAnchorY());
        }
    }

    /**
     * Drops the lookup entry first; an unknown key does nothing.
     */
    public void removeMarker(String markerTag) {
        View marker = mLoadedMarkers.remove(markerTag);
        if (marker != null) {
            removeMarker(marker);
        }
    }

    /**
     * Handles UserPoiUpdatedEvent from the bus. Any existing marker for the point is removed,
     * then, unless mRemove is set, a fresh one is added at the point's current coordinates, so a
     * moved point appears only once, at its new place.
     */
    public void onEvent(EventMap.UserPoiUpdatedEvent userPoiUpdatedEvent) {

        UserPoi poi = userPoiUpdatedEvent.mUserPoi;

        if (mLoadedMarkers.containsKey(poi.getId())) {
            removeMarker(poi.getId());
        }
        if (!userPoiUpdatedEvent.mRemove) {
            List<UserPoi> l = new ArrayList<>();
            l.add(poi);
            addUserPoiMarkers(l);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        // Registration here is balanced by the unregister in onDestroy.
        Globals.getEventBus().register(this);

        mLocationManager = (LocationManager) getActivity()
                .getSystemService(Context.LOCATION_SERVICE);

    }

    @Override
    public void onResume() {
        super.onResume();

        Criteria criteria = new Criteria();
        // An empty Criteria with enabledOnly false can return a provider that is currently
        // switched off.
        String bestProvider = mLocationManager.getBestProvider(criteria, false);
        // Zero minimum time and distance ask for every update the provider produces.
        mLocationManager.requestLocationUpdates(bestProvider, 0, 0, this);
        Location location = mLocationManager.getLastKnownLocation(bestProvider);
        // Passed in right away so the marker shows before the first update; a null result takes
        // the removal branch.
        onLocationChanged(location);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops updates while paused; onResume requests them again.
        mLocationManager.removeUpdates(this);
    }

    @Override
    public void onDestroy() {
        Globals.getEventBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onLocationChanged(Location location) {

        if (location != null && showUserCurrentPosition) {
            // The first fix creates and registers the marker; later fixes only move it.
            if (!mLoadedMarkers.containsKey("user_position_marker")) {
                UserLocationMarker m = new UserLocationMarker(getActivity());
                m.setGeoPosition(location);
                m.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnPoiObjectClickListener != null) {
                            UserLocationMarker m = (UserLocationMarker) v;
                            mOnPoiObjectClickListener.onUserLocationClick(m.getLocation());
                        }
                    }
                });
                mLoadedMarkers.put("user_position_marker", m);
                // Uses fixed -0.5 anchors rather than the marker's own getAnchorX and getAnchorY.
                addMarker(m, location.getLongitude(), location.getLatitude(), -0.5f, -0.5f);
            } else {
                View v = mLoadedMarkers.get("user_position_marker");
                UserLocationMarker m = (UserLocationMarker) v;
                m.setGeoPosition(location);
                moveMarkerToPosition(v, location);
            }
        } else if (mLoadedMarkers != null && mLoadedMarkers.containsKey("user_position_marker")) {
            // Also takes the marker view off the map, not only out of the lookup
            removeMarker("user_position_marker");
        }
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    /**
     * One callback per marker kind; each is called only when a listener is set.
     */
    public interface OnPoiObjectClickListener {
        void onPoiClick(Poi poi);
        void onUserPoiClick(UserPoi userPoi);
        void onUserLocationClick(Location location);

    }

    /**
     * Posted when a user point changes; with mRemove true, its marker is only taken off the map.
     */
    public static class UserPoiUpdatedEvent {
        public UserPoi mUserPoi;
        public boolean mRemove;

        public UserPoiUpdatedEvent(UserPoi userPoi, boolean remove) {
            mUserPoi = userPoi;
            mRemove = remove;
        }
    }
}
