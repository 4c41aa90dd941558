/*
 * An AltBeacon MonitorNotifier type that adds no methods of its own.
 */
package com.zalvinia.eventapp.library.globals.beaconnotifier;

import org.altbeacon.beacon.MonitorNotifier;

public interface BeaconRegionNotifierSubject extends MonitorNotifier {
}
