/*
 * Fly-out shown over the map for one catalogue POI, loaded from the DAO by the "poi_id" argument.
 * It fills in the name and a scaled icon, and gives the base class the POI's coordinates so
 * distance and direction can be tracked. It also wires buttons for more information, sharing and
 * closing. The base class calls its hooks: the distance goes into a text view, and the direction
 * turns an arrow image with a short rotation animation.
 */
package com.zalvinia.eventapp.airbuddy_apps_library.fragments.map;

import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvinia.eventapp.airbuddy_apps_library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.Poi;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.modules.EventAuxActivity;
import com.zalvinia.eventapp.library.networking.EventUrlFormatter;

public class AirBuddyPoiMarkerFlyOut extends AirBuddyBaseFlyOut {

    // the displayed poi
    private Poi mPoiData;
    private TextView mTitleTV, mDistanceTV;
    private Button mMoreInformationBtn, mSharePoiBtn;
    private ImageButton mCloseBtn;
    private ImageView mIconIV, mDirectionIV;
    /**
     * The angle at which the last rotation ended, used as the start of the next one.
     */
    private float mCurrentAngle;
    private View mDirectionAndDistanceContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.air_buddy_poi_marker_fly_out, container, false);
        mCloseBtn = (ImageButton)view.findViewById(R.id.close_btn);
        mTitleTV = (TextView)view.findViewById(R.id.poi_title_tv);
        mIconIV = (ImageView)view.findViewById(R.id.poi_icon_iv);
        mDirectionIV = (ImageView)view.findViewById(R.id.direction);
        mDistanceTV = (TextView)view.findViewById(R.id.distance);
        mDirectionAndDistanceContainer = view.findViewById(R.id.direction_and_distance_container);
        mSharePoiBtn = (Button)view.findViewById(R.id.share_poi_btn);
        mMoreInformationBtn = (Button)view.findViewById(R.id.more_information_btn);
        // get the id from the params
        Long poi_id = getArguments().getLong("poi_id");
        // The row is loaded before any view is filled, since every later step reads mPoiData.
        mPoiData = Globals.getDaoSession().getPoiDao().load(poi_id);

        // update ui elements
        mTitleTV.setText(mPoiData.getName());

        int icon_width = getResources().getInteger(R.integer.map_poi_image_max_width);
        int icon_height = getResources().getInteger(R.integer.map_poi_image_max_height);
        // The icon is requested scaled to fit within the maximum width and height from the integer
        // resources, keeping its aspect ratio.
        String imageUrl = EventUrlFormatter.formatForScaledImage(mPoiData.getImageId(), icon_width, icon_height, EventUrlFormatter.ScaledImageMode.AspectFit);
        Globals.getImageLoader().displayImage(imageUrl, mIconIV, mDisplayImageOptions);

        // direction and distance
        Location poiLocation = new Location("");
        poiLocation.setLatitude(mPoiData.getLat());
        poiLocation.setLongitude(mPoiData.getLon());
        // This runs here, before onResume, because the base class's first onLocationChanged
        // measures to this location.
        setPoiLocation(poiLocation);

        // set up the button
        final String link = mPoiData.getLink();
        // Without a non-empty link, the button is hidden rather than left doing nothing.
        if(link!=null && link.length()>0)
        {
            mMoreInformationBtn.setVisibility(View.VISIBLE);
            mMoreInformationBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), EventAuxActivity.class);
                    // EventAuxActivity receives the link under "navigate_to". The transition
                    // override runs right after starting it, so the new screen slides in from the
                    // right.
                    intent.putExtra("navigate_to",link);
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }
        else {
            mMoreInformationBtn.setVisibility(View.GONE);
        }

        mSharePoiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null filters are passed on to the sharing loader unchanged.
                shareMarker(mPoiData.getId(),mPoiData.getName(),null);
            }
        });

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Has the same effect as the base class's closeWindow.
                getFragmentManager().beginTransaction().remove(AirBuddyPoiMarkerFlyOut.this).commit();
            }
        });

        // touches on the flyout would otherwise reach the map behind it,
        // so we consume them here:
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        return view;
    }

    // BaseFlyout overrides

    @Override
    public void updateDistanceText(String distance) {
        mDistanceTV.setText(distance);
    }

    @Override
    void setDirectionAndDistanceContainerVisibility(int visibility) {
        mDirectionAndDistanceContainer.setVisibility(visibility);
    }

    @Override
    boolean isLocationAndDirectionEnabled() {
        // Always true, so the base class registers location and sensor listeners in every
        // onResume.
        return true;
    }

    @Override
    public void updateDirection(float angle) {
        // Rotates about the image's centre from the previous angle to the new one. fillAfter keeps
        // the arrow at the final angle after the 250 ms animation, instead of snapping back.
        RotateAnimation ra = new RotateAnimation(mCurrentAngle, angle, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        ra.setDuration(250);
        ra.setFillAfter(true);

        mDirectionIV.startAnimation(ra);
        // The next call starts from here. A call that arrives mid-animation starts from this
        // stored end angle, not from where the arrow is currently drawn.
        mCurrentAngle = angle;
    }
}
