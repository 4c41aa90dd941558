/*
 * Turns one Fence into either a Play services Geofence or an AltBeacon Region, keyed in both cases
 * by the fence id as a string.
 */
package com.zalvinia.eventapp.library.fences;

import com.zalvinia.eventapp.library.dao_entities_gen.Fence;
import com.google.android.gms.location.Geofence;

import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;

public class FenceConverter {

    /**
     * Watches entry and exit and never expires. The radius is cut to a whole number by longValue.
     */
    public static Geofence toGeofence(Fence fence) {
        return new Geofence.Builder()
                .setRequestId(String.valueOf(fence.getId()))
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER | Geofence.GEOFENCE_TRANSITION_EXIT)
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setCircularRegion(
                        fence.getLat(),
                        fence.getLon(),
                        // in meters
                        fence.getRadius().longValue()
                )
                .build();
    }

    public static Region toRegion(Fence fence) {
        Identifier uuid = Identifier.parse(fence.getUuid());
        Identifier major = Identifier.parse(String.valueOf(fence.getMajor()));
        Identifier minor = null;

        // A null or zero minor leaves the minor identifier null, so the region matches any minor
        // value for that uuid and major.
        if (fence.getMinor() != null && !fence.getMinor().equals(0L)) {
            minor = Identifier.parse(String.valueOf(fence.getMinor()));
        }

        return new Region(String.valueOf(fence.getId()), uuid, major, minor);
    }
}
