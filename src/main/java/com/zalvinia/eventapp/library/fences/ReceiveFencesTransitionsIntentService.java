/*
 * Turns a geofence transition intent into one FenceJob per triggering fence. Intents that carry an
 * error are dropped silently, and transitions other than enter or exit are only logged. Each job
 * gets a JSON string holding the festival key, device id, fence request id, event name, UTC time,
 * and the position and accuracy of the triggering location.
 */
package com.zalvinia.eventapp.library.fences;

import android.app.IntentService;
import android.content.Intent;
import android.location.Location;
import android.util.Log;

import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.helpers.FenceJob;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationClient;

import java.util.List;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveFencesTransitionsIntentService extends IntentService {

    private Object object = new Object();

    public ReceiveFencesTransitionsIntentService() {
        super("ReceiveFencesTransitionsIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Intents carrying an error are ignored
        if (!LocationClient.hasError(intent)) {
            // Get the type of transition (entry or exit)
            int transitionType = LocationClient.getGeofenceTransition(intent);
            // Read once and shared by every triggering fence, so all reports from one intent carry
            // the same time, position and accuracy.
            Location triggeringLocation = LocationClient.getTriggeringLocation(intent);

            if ((transitionType == Geofence.GEOFENCE_TRANSITION_ENTER) || (transitionType == Geofence.GEOFENCE_TRANSITION_EXIT)) {

                // Report every triggered fence
                List<Geofence> geofences = LocationClient.getTriggeringGeofences(intent);

                for (Geofence g : geofences) {
                    JSONObject args = new JSONObject();
                    try {
                        args.put("app", Globals.getAppConstants().getFestivalKey());
                        args.put("device", Globals.getPreferences().getDeviceId());
                        args.put("fence", g.getRequestId());
                        if (transitionType == Geofence.GEOFENCE_TRANSITION_ENTER) {
                            args.put("event", "entry");
                        }
                        if (transitionType == Geofence.GEOFENCE_TRANSITION_EXIT) {
                            args.put("event", "exit");
                        }
                        // The location time is in milliseconds since the epoch. Formatting it in
                        // UTC with this pattern gives a 14-digit string running from year down to
                        // second.
                        DateTime dTime = new DateTime(triggeringLocation.getTime(), DateTimeZone.UTC);
                        DateTimeFormatter fmt = DateTimeFormat.forPattern("yyyyMMddHHmmss");
                        args.put("time", dTime.toString(fmt));
                        args.put("lat", triggeringLocation.getLatitude());
                        args.put("lon", triggeringLocation.getLongitude());
                        // The cast drops the fraction, so an accuracy of 12.8 becomes 12.
                        args.put("accuracy", (int) triggeringLocation.getAccuracy());
                    } catch (JSONException e) {
                        // A failed put is only printed. The job below is still queued with
                        // whatever fields were added before the failure.
                        e.printStackTrace();
                    }

                    // Queued without waiting, one job per fence, carrying the arguments as a JSON
                    // string.
                    Globals.getEventJobManager().getJobManager().addJobInBackground(new FenceJob(args.toString()));
                }
            } else {
                // Log the error
                Log.e("ReceiveFencesTransitionsIntentService", "Invalid transition type");
            }
        }
    }
}
