// Stand-in for Play Services' old LocationClient (geofencing part; removed from Play Services, served by no registry).
// connect() reports onConnected on the main thread, as the service does. Added geofences are kept per
// process until removed (an add replaces the fence of the same request id), each with its PendingIntent and
// the adding client's Context, and start outside. The device's side: setLocation(location) is the device's
// new position; for each kept fence whose circle it has come into (or left) the service sends that fence's
// PendingIntent an ENTER (or EXIT) transition, if the fence's transition types include it. A transition is
// that intent, with extras "gms.geofence.transition" (int), "gms.geofence.ids" (String[] of added request
// ids), "gms.geofence.location" (Location), and "gms.geofence.error" (int) only when the service failed.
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
    private static final Map<String, Added> sGeofences = new HashMap<>();

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final Context mContext;
    private final ConnectionCallbacks mCallbacks;
    private boolean mConnected;

    public interface OnAddGeofencesResultListener {
        void onAddGeofencesResult(int statusCode, String[] geofenceRequestIds);
    }

    public interface OnRemoveGeofencesResultListener {
        void onRemoveGeofencesByRequestIdsResult(int statusCode, String[] geofenceRequestIds);

        void onRemoveGeofencesByPendingIntentResult(int statusCode, PendingIntent pendingIntent);
    }

    private static final class Added {
        final Geofence mGeofence;
        final PendingIntent mPendingIntent;
        final Context mContext;
        boolean mInside;

        Added(Geofence geofence, PendingIntent pendingIntent, Context context) {
            mGeofence = geofence;
            mPendingIntent = pendingIntent;
            mContext = context;
        }
    }

    /**
     * The failure listener is dropped, so onConnectionFailed is never called here, unlike the
     * service, which reports a failed connection to it.
     */
    public LocationClient(Context context, ConnectionCallbacks callbacks, OnConnectionFailedListener failedListener) {
        mContext = context;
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

    /**
     * This stub adds the fences whether or not connect() has been called; Play Services throws
     * IllegalStateException before onConnected. Nor is there a per-app limit here, whereas the
     * service refuses fences beyond 100 with an error status.
     */
    public void addGeofences(List<Geofence> geofences, PendingIntent pendingIntent, OnAddGeofencesResultListener listener) {
        String[] ids = new String[geofences.size()];
        synchronized (sGeofences) {
            for (int i = 0; i < ids.length; i++) {
                ids[i] = geofences.get(i).getRequestId();
                sGeofences.put(ids[i], new Added(geofences.get(i), pendingIntent, mContext));
            }
        }
        mHandler.post(() -> listener.onAddGeofencesResult(LocationStatusCodes.SUCCESS, ids));
    }

    /**
     * As with adding, this stub does not check the connection, and it always reports SUCCESS, even
     * for ids that were never added.
     */
    public void removeGeofences(List<String> geofenceRequestIds, OnRemoveGeofencesResultListener listener) {
        synchronized (sGeofences) {
            sGeofences.keySet().removeAll(geofenceRequestIds);
        }
        String[] ids = geofenceRequestIds.toArray(new String[0]);
        mHandler.post(() -> listener.onRemoveGeofencesByRequestIdsResult(LocationStatusCodes.SUCCESS, ids));
    }

    /** The device's new position: sends the transitions of the kept fences it has come into or left. */
    public static void setLocation(Location location) {
        synchronized (sGeofences) {
            for (Map.Entry<String, Added> e : sGeofences.entrySet()) {
                Added a = e.getValue();
                float[] distance = new float[1];
                Location.distanceBetween(location.getLatitude(), location.getLongitude(),
                        a.mGeofence.mLatitude, a.mGeofence.mLongitude, distance);
                boolean inside = distance[0] <= a.mGeofence.mRadius;
                int transition = inside ? Geofence.GEOFENCE_TRANSITION_ENTER : Geofence.GEOFENCE_TRANSITION_EXIT;
                if (inside != a.mInside) {
                    a.mInside = inside;
                    if ((a.mGeofence.mTransitionTypes & transition) != 0) {
                        Intent intent = new Intent()
                                .putExtra("gms.geofence.transition", transition)
                                .putExtra("gms.geofence.ids", new String[]{e.getKey()})
                                .putExtra("gms.geofence.location", location);
                        try {
                            a.mPendingIntent.send(a.mContext, 0, intent);
                        } catch (PendingIntent.CanceledException cancelled) {
                            // the app cancelled it: nothing to deliver to
                        }
                    }
                }
            }
        }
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
                        result.add(sGeofences.get(id).mGeofence);
                    }
                }
            }
        }
        return result;
    }
}
