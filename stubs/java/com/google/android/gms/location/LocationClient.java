// Stand-in for Play Services' old LocationClient (geofencing part; removed from Play Services, served by no registry).
// connect() reports onConnected on the main thread, as the service does. Added geofences are kept per
// process until removed. A transition is the intent the service would send to the geofences' PendingIntent:
// extras "gms.geofence.transition" (int), "gms.geofence.ids" (String[] of added request ids),
// "gms.geofence.location" (Location), and "gms.geofence.error" (int) only when the service failed.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.GooglePlayServicesClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationClient implements GooglePlayServicesClient {
    private static final Map<String, Geofence> sGeofences = new HashMap<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final ConnectionCallbacks mCallbacks;
    private boolean mConnected;

    public interface OnAddGeofencesResultListener {
        void onAddGeofencesResult(int statusCode, String[] geofenceRequestIds);
    }

    public interface OnRemoveGeofencesResultListener {
        void onRemoveGeofencesByRequestIdsResult(int statusCode, String[] geofenceRequestIds);

        void onRemoveGeofencesByPendingIntentResult(int statusCode, PendingIntent pendingIntent);
    }

    public LocationClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        mCallbacks = callbacks;
    }

    @Override
    public void connect() {
        if (!mConnected) {
            mConnected = true;
            mHandler.post(() -> mCallbacks.onConnected(null));
        }
    }

    // Like the service, a disconnect drops the results not yet delivered and does not call onDisconnected.
    @Override
    public void disconnect() {
        mConnected = false;
        mHandler.removeCallbacksAndMessages(null);
    }

    public void addGeofences(List<Geofence> geofences, PendingIntent pendingIntent, OnAddGeofencesResultListener listener) {
        String[] ids = new String[geofences.size()];
        synchronized (sGeofences) {
            for (int i = 0; i < ids.length; i++) {
                ids[i] = geofences.get(i).getRequestId();
                sGeofences.put(ids[i], geofences.get(i));
            }
        }
        mHandler.post(() -> listener.onAddGeofencesResult(LocationStatusCodes.SUCCESS, ids));
    }

    public void removeGeofences(List<String> geofenceRequestIds, OnRemoveGeofencesResultListener listener) {
        synchronized (sGeofences) {
            sGeofences.keySet().removeAll(geofenceRequestIds);
        }
        String[] ids = geofenceRequestIds.toArray(new String[0]);
        mHandler.post(() -> listener.onRemoveGeofencesByRequestIdsResult(LocationStatusCodes.SUCCESS, ids));
    }

    public static boolean hasError(Intent intent) {
        return intent.hasExtra("gms.geofence.error");
    }

    public static int getGeofenceTransition(Intent intent) {
        return intent.getIntExtra("gms.geofence.transition", -1);
    }

    public static Location getTriggeringLocation(Intent intent) {
        return intent.getParcelableExtra("gms.geofence.location");
    }

    // Only request ids that are still added count.
    public static List<Geofence> getTriggeringGeofences(Intent intent) {
        List<Geofence> result = new ArrayList<>();
        String[] ids = intent.getStringArrayExtra("gms.geofence.ids");
        if (ids != null) {
            synchronized (sGeofences) {
                for (String id : ids) {
                    if (sGeofences.containsKey(id)) {
                        result.add(sGeofences.get(id));
                    }
                }
            }
        }
        return result;
    }
}
