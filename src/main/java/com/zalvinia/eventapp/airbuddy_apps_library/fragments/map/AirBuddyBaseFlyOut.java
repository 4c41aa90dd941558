/*
 * Base class for map fly-out panels that show the distance and a direction arrow from the user to
 * a point of interest, and can share that point. Subclasses supply the views through the abstract
 * hooks and say whether tracking is on. When it is, onResume registers location, accelerometer and
 * magnetometer listeners, and onPause removes them. Each location fix sets the distance text, the
 * bearing to the POI and the magnetic field model. Each sensor event turns the latest readings
 * into a smoothed heading, and the arrow angle is the bearing minus that heading. setPoiLocation
 * must be called before the first fix, since distance and bearing are measured to that location.
 */
package com.zalvinia.eventapp.airbuddy_apps_library.fragments.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.hardware.GeomagneticField;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.zalvinia.eventapp.airbuddy_apps_library.R;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.sharing.AndroidIntentSharing;
import com.zalvinia.eventapp.library.sharing.CMSSharingInformationLoader;
import com.zalvinia.modules.awlcommonslib.utils.AngleLowPassFilter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;

import org.json.JSONObject;

abstract public class AirBuddyBaseFlyOut extends Fragment implements SensorEventListener, LocationListener {

    // members for loading things
    protected DisplayImageOptions mDisplayImageOptions;

    // members for the compass and direction
    private float[] mLastAccelerometer = new float[3];
    /**
     * The latest reading of each sensor is kept, so an event from either one can be combined with
     * the most recent values of the other.
     */
    private  float[] mLastMagnetometer = new float[3];
    private float[] mRotationMatrix = new float[9];
    private float[] mOrientation = new float[3];

    /**
     * Bearing from the user to the POI in degrees east of true north. It comes from the last
     * location fix and is reused by every sensor event until the next fix.
     */
    private float mBearing;
    /**
     * Built from the last location fix; until one arrives, the declination is taken as 0.
     */
    private GeomagneticField mGeoMagneticField;
    private SensorManager mSensorManager;
    private LocationManager mLocationManager;
    /**
     * Smooths the raw azimuth, which is in radians, before it becomes a heading, so the arrow does
     * not jump with each noisy sample.
     */
    private AngleLowPassFilter mAngleLowPassFilter = new AngleLowPassFilter(20);
    private Location mUserLocation, mPoiLocation;


    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);
        // Images are cached in memory and on disk; shareMarker looks in the disk cache for a file
        // it can attach.
        mDisplayImageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
        mLocationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        mSensorManager = (SensorManager)getActivity().getSystemService(Context.SENSOR_SERVICE);
    }

    public void closeWindow()
    {
        getFragmentManager().beginTransaction().remove(this).commit();
    }

    /**
     * Asks the CMS loader for sharing data of type "poi", then fills the $POI_NAME$, $FESTIVAL$,
     * $SHARE_URL$ and $HASHTAG$ placeholders of the string resources. It then loads the share
     * image and hands subject, text and, if available, an image file to AndroidIntentSharing.
     * filters is passed through unchanged and may be null, as the POI fly-out passes it.
     */
    protected void shareMarker(long poiId, final String poiTitle, JSONObject filters)
    {
        CMSSharingInformationLoader.loadSharingInformation( "poi", poiId, filters, new CMSSharingInformationLoader.Callback() {
            @Override
            public void onSharingInformationReady(final CMSSharingInformationLoader.SharingInformation sharingInformation) {
                final String subject = getString(R.string.POI_SHARE_SUBJECT).replace("$POI_NAME$", poiTitle).replace("$FESTIVAL$", Utils.getFestival().getName());
                final String text = getString(R.string.POI_SHARE_TEXT_TWITTER).replace("$POI_NAME$", poiTitle).replace("$SHARE_URL$", sharingInformation.url).replace("$HASHTAG$", Utils.getFestival().getTwitterHashtag());

                Globals.getImageLoader().loadImage(sharingInformation.image, mDisplayImageOptions, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // This is null when there is no image or it is not in the disk cache, and
                        // then sharing falls back to text only.
                        File imageFile = loadedImage != null ? Globals.getImageLoader().getDiskCache().get(sharingInformation.image) : null;
                        if(imageFile!=null) {
                            AndroidIntentSharing.shareImage(getActivity(), subject, text, imageFile);
                        }
                        else {
                            AndroidIntentSharing.shareText(getActivity(), subject, text);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        // A failed image load still shares, with the text alone.
                        AndroidIntentSharing.shareText(getActivity(), subject, text);
                    }
                });
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // in case it is enabled we need to register the location manager and the sensor listener
        if(isLocationAndDirectionEnabled())
        {
            // configure location manager and listener
            Criteria criteria = new Criteria();
            // With enabledOnly set to false, the best matching provider is returned even if it is
            // switched off. The empty Criteria put no requirements on it.
            String locationProvider = mLocationManager.getBestProvider(criteria, false);
            // A minimum time and distance of zero ask for every update the provider produces.
            mLocationManager.requestLocationUpdates(locationProvider, 0, 0, this); // get updates as quick as possible
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);

            // do this call once and update the UI
            Location lastLocation = mLocationManager.getLastKnownLocation(locationProvider);
            // Drawing once from the cached fix fills the panel at once. A null last-known location
            // hides the direction and distance views until a real fix arrives.
            onLocationChanged(lastLocation);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // in case it is enabled we need to kill off the location manager and the sensor listener
        if(isLocationAndDirectionEnabled())
        {
            // This sits under the same condition as the registration in onResume, so listeners are
            // removed exactly when they were added.
            mLocationManager.removeUpdates(this);
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        switch(event.sensor.getType())
        {
            case Sensor.TYPE_ACCELEROMETER:
                // Values are copied out because the framework may reuse the event's values array
                // for later events.
                System.arraycopy(event.values, 0, mLastAccelerometer, 0, event.values.length);
                break;
            case Sensor.TYPE_MAGNETIC_FIELD:
                System.arraycopy(event.values, 0, mLastMagnetometer, 0, event.values.length);
                break;
        }

        // calculate the orientation
        SensorManager.getRotationMatrix(mRotationMatrix, null, mLastAccelerometer, mLastMagnetometer);
        SensorManager.getOrientation(mRotationMatrix, mOrientation);

        mAngleLowPassFilter.add(mOrientation[0]);
        float declination = 0;
        if (mGeoMagneticField != null) {
            declination = mGeoMagneticField.getDeclination(); // in degree
        }

        // Example: a filtered azimuth of 1.0 radian is about 57.3 degrees. With a declination of
        // 2, the heading is 59.3, and a bearing of 90 gives an arrow angle of 30.7 degrees.
        float userAngle = (float) Math.toDegrees(mAngleLowPassFilter.average()) + declination;

        updateDirection(mBearing - userAngle);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }


    @Override
    public void onLocationChanged(Location location) {
        if(location != null) {
            mUserLocation = location;
            setDirectionAndDistanceContainerVisibility(View.VISIBLE);

            // calculate distance
            float dist = mUserLocation.distanceTo(mPoiLocation);
            String distance;
            if (dist > 1000) {
                distance = String.format("%.1f", dist / 1000) + "km";
            } else {
                distance = String.format("%.1f", dist) + "m";
            }
            updateDistanceText(distance);

            // calculate bearing
            mBearing = mUserLocation.bearingTo(mPoiLocation);
            // The field model takes latitude and longitude in degrees, an altitude of 400 metres
            // and the current time. Its declination turns the magnetic heading into a true one in
            // onSensorChanged.
            mGeoMagneticField = new GeomagneticField(Double
                    .valueOf(mUserLocation.getLatitude()).floatValue(), Double
                    .valueOf(mUserLocation.getLongitude()).floatValue(),
                    (float) 400.0, System.currentTimeMillis());
            // Until sensor events arrive, the arrow points along the raw bearing, as if the device
            // faced true north.
            updateDirection(mBearing);
        } else {
            setDirectionAndDistanceContainerVisibility(View.GONE);
        }
    }

    @Override
    public void onStatusChanged(String s, int i, Bundle bundle) {

    }

    @Override
    public void onProviderEnabled(String s) {

    }

    @Override
    public void onProviderDisabled(String s) {

    }

    // subclasses need to implement this method and update their views
    abstract void updateDistanceText(String distance);

    // shows or hides the direction and distance views
    abstract void setDirectionAndDistanceContainerVisibility(int visibility);

    /**
     * Target of distanceTo and bearingTo in onLocationChanged; the subclass sets it while building
     * its view.
     */
    public void setPoiLocation(Location location)
    {
        mPoiLocation = location;
    }

    // subclasses decide whether location and direction updates are used
    abstract boolean isLocationAndDirectionEnabled();

    // subclasses need to implement this method and update their views
    abstract void updateDirection(float angle);
}
