/*
 * Callbacks for objects notified when a beacon region is entered or exited.
 */
package com.zalvinia.eventapp.library.globals.beaconnotifier;

import org.altbeacon.beacon.Region;

public interface BeaconRegionNotifierObserver {
    void onEnterBeaconRegion(Region region);
    void onExitBeaconRegion(Region region);
}
