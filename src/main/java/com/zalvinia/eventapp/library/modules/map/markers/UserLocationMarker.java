/*
 * An image view that shows the user's position as a looping frame animation over a static
 * background. It keeps the latest Location and forwards each update to an observer when one is
 * set.
 */
package com.zalvinia.eventapp.library.modules.map.markers;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.location.Location;
import android.widget.ImageView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.modules.map.DynamicMarkerObserver;

public class UserLocationMarker extends ImageView {

    private DynamicMarkerObserver mDynamicMarkerObserver;
    private Location mLocation;

    public UserLocationMarker(Context context) {
        super(context);
        setImageResource(R.drawable.my_position_animation_list);
        setBackgroundResource(R.drawable.mypos);

        // The cast assumes the image resource is an AnimationDrawable. Starting it is posted, so
        // it runs on the UI thread after construction.
        post(new Runnable() {
            public void run() {
                ((AnimationDrawable) getDrawable()).start();
            }
        });

    }

    public void setGeoPosition(Location location) {
        mLocation = location;
        // Without an observer, the location is only stored.
        if(mDynamicMarkerObserver != null) {
            mDynamicMarkerObserver.onDynamicMarkerPositionUpdate(this, location);
        }
    }

    public Location getLocation() {
        return mLocation;
    }
}
