package com.zalvinia.eventapp.library.fences.fencingProviders;

import android.Manifest;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.zalvinia.eventapp.library.dao_entities_gen.Fence;
import com.zalvinia.eventapp.library.fences.FenceConverter;
import com.zalvinia.eventapp.library.fences.FencingProvider;
import com.zalvinia.eventapp.library.fences.ReceiveFencesTransitionsIntentService;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.Geofence;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationStatusCodes;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Wrapper around the {@link LocationClient} for computing and handling request
 * of geo fences.
 */
public class GeoFencingProvider extends FencingProvider implements
        GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, LocationClient.OnAddGeofencesResultListener, LocationClient.OnRemoveGeofencesResultListener {

    /**
     * Created lazily by getLocationClient and dropped in onDisconnected. The next request then
     * builds a new client.
     */
    private LocationClient mLocationClient;
    private PendingIntent mGeofencePendingIntent;
    private ArrayList<Geofence> mCurrentGeofences; // current geo fences to be processed
    /**
     * IDLE means no batch is pending. Any other value makes bootstrapFences return false until the
     * batch's result arrives or the connection fails.
     */
    private Operation mCurrentOperation;

    // Access to application context
    private Context mContext;

    public GeoFencingProvider(Context context) {
        this.mContext = context;
        this.mCurrentOperation = Operation.IDLE;
    }

    /**
     * Collects the gps fences of the given list and requests a connection to register/deregister
     * them as geo-fences.
     *
     * @param fences the list of fences to be processed
     */
    @Override
    public boolean bootstrapFences(List<Fence> fences, Operation operation) {
        boolean result = true;
        // Without the permission nothing is registered, and true is still returned.
        if (mContext.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            // Check for permission to use Geo fencing API
            Log.w("GeofenceRequester", "Check permission for geo-fencing (" + Manifest.permission.ACCESS_FINE_LOCATION + ")");
        } else {
            if (mCurrentOperation == Operation.IDLE) {
                mCurrentOperation = operation;
                // Start with the current list of geofences
                mCurrentGeofences = new ArrayList<Geofence>();

                // Convert all gps fences to geo fences and add them in the list
                for (Fence f : fences) {
                    // Only "gps" fences become geofences. Other types are handled by other
                    // providers.
                    if (f.getType().equals("gps")) {
                        mCurrentGeofences.add(FenceConverter.toGeofence(f));
                    }
                }

                // If there are geo fences to be processed then request a connection
                if (mCurrentGeofences.size() > 0) {
                    requestConnection();
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    /*
     * Called by Location Services when the request to connect the client
     * finishes successfully. At this point the pending operation is carried out.
     */
    @Override
    public void onConnected(Bundle bundle) {
        Log.d("GeofenceRequester", "connected to service");
        // The add and remove calls only start the request. The result callbacks finish it and
        // disconnect.
        switch (mCurrentOperation) {
            case ADD:
                continueAddGeofences();
                break;
            case REMOVE:
                continueRemoveGeofences();
                break;
        }
    }

    private void continueAddGeofences() {
        Log.v("GeofenceRequester", "adding " + this.mCurrentGeofences.size() + " fences");
        // The cached PendingIntent is reused, so every add delivers transitions to the same
        // service intent.
        mGeofencePendingIntent = getRequestPendingIntent();
        mLocationClient.addGeofences(this.mCurrentGeofences, mGeofencePendingIntent, this);
    }

    private void continueRemoveGeofences() {
        // Removal goes by request id. FenceConverter must therefore produce the same ids for a
        // fence when it is added and when it is removed.
        List<String> mFencesIds = new ArrayList<String>(Collections2.transform(this.mCurrentGeofences, new Function<Geofence, String>() {
            @Override
            public String apply(Geofence input) {
                return input.getRequestId();
            }
        }));
        mLocationClient.removeGeofences(mFencesIds, this);
    }

    /*
     * Called by Location Services when the client is disconnected.
     * Resets the state and drops the client.
     */
    @Override
    public void onDisconnected() {
        mCurrentOperation = Operation.IDLE;
        // Dropping the client forces getLocationClient to build a new one on the next connection.
        mLocationClient = null;
    }

    @Override
    public void onAddGeofencesResult(int statusCode, String[] geofenceRequestIds) {
        // If adding the geofences was successful...
        if (statusCode == LocationStatusCodes.SUCCESS) {
            // Report success
            Log.d("GeofenceRequester", "Geofences successfully added: " + Arrays.toString(geofenceRequestIds));
        }

        // This disconnects whether or not the add succeeded. A failure is only not logged.
        requestDisconnection();
        mCurrentOperation = Operation.IDLE;
    }

    /*
     * Called by Location Services if the attempt to Location Services fails.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.v("GeofenceRequester", "Connection failed: " + connectionResult.toString());
        // The client is kept, so the next requestConnection retries on the same instance.
        mCurrentOperation = Operation.IDLE;
    }

    @Override
    public void onRemoveGeofencesByPendingIntentResult(int statusCode,
                                                       PendingIntent pendingIntent) {
        // nothing to do here
    }

    @Override
    public void onRemoveGeofencesByRequestIdsResult(int statusCode,
                                                    String[] geofenceRequestIds) {
        // If removing the geofences was successful
        if (statusCode == LocationStatusCodes.SUCCESS) {
            // Report success
            Log.d("GeofenceRequester", "Geofences successfully removed: " + Arrays.toString(geofenceRequestIds));
        }

        // As with adding, this disconnects regardless of the status code.
        requestDisconnection();
        mCurrentOperation = Operation.IDLE;
    }

    /**
     * Returns the location client, creating it if there is none yet
     */
    private GooglePlayServicesClient getLocationClient() {
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(mContext, this, this);
        }
        return mLocationClient;
    }

    /*
     * Request a connection to Location Services.
     */
    private void requestConnection() {
        getLocationClient().connect();
    }

    /*
     * Disconnects the client
     */
    private void requestDisconnection() {
        getLocationClient().disconnect();
    }

    /*
     * Obtain a PendingIntent for requesting new geofences.
     */
    private PendingIntent getRequestPendingIntent() {
        PendingIntent result;
        if (null != this.mGeofencePendingIntent) {
            result = this.mGeofencePendingIntent;
        } else {
            Intent intent = new Intent(mContext, ReceiveFencesTransitionsIntentService.class);
            // Request code 0 with FLAG_UPDATE_CURRENT maps to one shared PendingIntent for this
            // service. Its extras are replaced rather than duplicated.
            result = PendingIntent.getService(mContext, 0,
                    intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }
        return result;
    }
}
