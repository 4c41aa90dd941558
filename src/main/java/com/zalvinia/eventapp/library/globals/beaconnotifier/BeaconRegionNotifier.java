/*
 * Receives AltBeacon region monitoring callbacks. On each entry or exit it updates the region
 * maps, posts a JSON fence event through the web requests engine, and then passes the region to
 * each observer in the list. Entry adds the region to both maps, while exit removes it only from
 * the active map.
 */
package com.zalvinia.eventapp.library.globals.beaconnotifier;

import android.util.Log;

import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Preferences;

import java.util.ArrayList;
import java.util.HashMap;

import org.altbeacon.beacon.Region;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;

public class BeaconRegionNotifier implements BeaconRegionNotifierSubject {

    private ArrayList<BeaconRegionNotifierObserver> observers = new ArrayList<>();
    /**
     * Regions currently entered, keyed by their third identifier as a string. Exit removes them.
     */
    private HashMap<String, Region> mActiveRegions = new HashMap<>();
    /**
     * Every region entered so far, under the same key. Nothing here ever removes an entry.
     */
    private HashMap<String, Region> mVisitedRegions = new HashMap<>();

    @Override
    public void didEnterRegion(Region region) {
        Log.v("BeaconRegionNotifier", "Did enter beacon region " + region.getUniqueId() + ", " + region.toString());
        // Concatenating with "" turns a null identifier into "null", so every region without a
        // third identifier shares one key.
        mActiveRegions.put("" + region.getIdentifier(2), region);
        mVisitedRegions.put("" + region.getIdentifier(2), region);

        // An unset id1 or id2 is left out of the call. Minor is always sent as 0.
        performFenceApiCall(region.getUniqueId(), region.getId1() == null ? null : region.getId1().toUuidString(),
                region.getId2() == null ? null : region.getId2().toInt(), 0, "entry");

        for (BeaconRegionNotifierObserver observer : observers) {
            observer.onEnterBeaconRegion(region);
        }
    }

    @Override
    public void didExitRegion(Region region) {
        Log.v("BeaconRegionNotifier", "Did exit beacon region " + region.getUniqueId() + ", " + region.toString());
        if (mActiveRegions.containsKey("" + region.getIdentifier(2))) {
            mActiveRegions.remove("" + region.getIdentifier(2));
        }

        // Sends the same fields as on entry: a null id1 or id2 is passed as null, and minor is 0.
        performFenceApiCall(region.getUniqueId(), region.getId1() == null ? null : region.getId1().toUuidString(),
                region.getId2() == null ? null : region.getId2().toInt(), 0, "exit");

        for (BeaconRegionNotifierObserver observer : observers) {
            observer.onExitBeaconRegion(region);
        }
    }

    /**
     * Inside/outside state reports are ignored. Only entry and exit are acted on.
     */
    @Override
    public void didDetermineStateForRegion(int i, Region region) {

    }

    /**
     * JSONObject.put with a null value removes the key, so a null uuid or major leaves that field
     * out. The time is the device's local time as yyyyMMddHHmmss.
     */
    public void performFenceApiCall(String region,String uuid, Integer major, Integer minor, String event) {

        JSONObject parameters = new JSONObject();

        try {
            parameters.put("app", Globals.getAppConstants().getFestivalKey());
            parameters.put("device", Preferences.getDeviceId());
            parameters.put("fence", region);
            parameters.put("uuid", uuid);
            parameters.put("major", major);
            parameters.put("minor", minor);
            parameters.put("event", event);
            parameters.put("time", DateTime.now().toString(DateTimeFormat.forPattern("yyyyMMddHHmmss")));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sent even after a JSONException, with whatever fields were filled before it.
        Globals.getWebRequestsEngine().fence(parameters);

    }

}
