/*
 * Map screen that loads the first of the stored maps ordered by title, adds a button for creating
 * user POIs, and opens fly-out fragments over the map container. Clicking a catalogue POI opens an
 * AirBuddyPoiMarkerFlyOut tagged "flyOut", removing any one already open. User POIs go through
 * showHideUserMarkerFlyOut, which toggles a single fragment tagged "user_poi_tooltip". When called
 * from onEvent, it swaps that fragment for one in another mode.
 */
package com.zalvinia.eventapp.airbuddy_apps_library.fragments.map;

import android.graphics.Color;
import android.graphics.PointF;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.zalvinia.eventapp.airbuddy_apps_library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.AppMap;
import com.zalvinia.eventapp.library.dao_entities_gen.AppMapDao;
import com.zalvinia.eventapp.library.dao_entities_gen.Poi;
import com.zalvinia.eventapp.library.data.realm_models.UserPoi;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.map.MapFragment;
import com.zalvinia.eventapp.library.modules.map.map_panels.EventMap;

import java.util.List;
import java.util.UUID;

public class AirBuddyMapFragment extends MapFragment {

    private int mSelectedMapIndex = 0; // the maps list is sorted by title in ascending way. The map we display is the top of the list
    private LinearLayout mActionButtonsLayout;
    private ImageButton mAddUserPoiBtn;
    /**
     * The order of this list fixes what mSelectedMapIndex refers to. It also supplies the map id
     * handed to user-marker fly-outs.
     */
    private List<AppMap> mMapsList;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mActionButtonsLayout = (LinearLayout)view.findViewById(R.id.action_buttons_container);

        mAddUserPoiBtn = new ImageButton(getActivity());
        mAddUserPoiBtn.setImageResource(R.drawable.btn_add_poi);
        mAddUserPoiBtn.setBackgroundColor(Color.TRANSPARENT);
        // The button is added to the action buttons container of the layout built by
        // super.onCreateView.
        mActionButtonsLayout.addView(mAddUserPoiBtn);

        // load tiled map
        mMapsList = Globals.getDaoSession().getAppMapDao().queryBuilder().orderAsc(AppMapDao.Properties.Title).list();
        // get(0) needs at least one AppMap in the database; an empty list throws
        // IndexOutOfBoundsException here.
        loadTiledMapWithKey(mMapsList.get(mSelectedMapIndex).getKey(), getConfigurationDescriptor());

        // setup interactions
        getCurrentMap().setOnPoiObjectClickListener(new EventMap.OnPoiObjectClickListener() {
            @Override
            public void onPoiClick(Poi poi) {
                AirBuddyPoiMarkerFlyOut newFragment = new AirBuddyPoiMarkerFlyOut();

                Bundle bundle = new Bundle();
                // The fly-out reads this "poi_id" argument in its onCreateView to load the POI.
                bundle.putLong("poi_id", poi.getId());
                newFragment.setArguments(bundle);
                FragmentTransaction transaction = getFragmentManager().beginTransaction();
                // Each POI click swaps the open fly-out under the tag "flyOut" for a new one.
                Fragment prev = getFragmentManager().findFragmentByTag("flyOut");
                if (prev != null) transaction.remove(prev);
                transaction.add(R.id.map_container, newFragment, "flyOut");
                transaction.commit();
            }

            @Override
            public void onUserPoiClick(UserPoi userPoi) {
                // Passing false makes this a toggle: if a user-POI fly-out is already shown it is
                // only closed, and a second click opens a new one.
                showHideUserMarkerFlyOut(false, AirBuddyUserMarkerFlyOut.MODE.VIEW_POI, userPoi.getId());
            }

            @Override
            public void onUserLocationClick(Location location) {

            }
        });

        mAddUserPoiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A fresh random UUID becomes the id of the POI to be created. As with a marker
                // click, pressing while a user-POI fly-out is open only closes it.
                String poiId = UUID.randomUUID().toString();
                showHideUserMarkerFlyOut(false, AirBuddyUserMarkerFlyOut.MODE.ADD_POI, poiId);
            }
        });

        Utils.updateFonts(view);
        return view;
    }

    // we show this in 3 different modes. this is chosen using 1 of the 3 constants
    public void showHideUserMarkerFlyOut(boolean updateExisting, AirBuddyUserMarkerFlyOut.MODE mode, String poiId)
    {
        // Two paths follow. If a fly-out exists and updateExisting is false, it is removed and
        // nothing new is made. Otherwise a new fly-out is built with the mode and the current
        // map's id, then added, or put in with replace when updateExisting is true.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("user_poi_tooltip");
        if (prev != null && !updateExisting)
        {
            ft.remove(prev);
        }
        else {
            AirBuddyUserMarkerFlyOut newFragment = AirBuddyUserMarkerFlyOut.newInstance();
            AirBuddyUserMarkerFlyOut.Configuration config = new AirBuddyUserMarkerFlyOut.Configuration();
            config.mode = mode;
            config.mapId = mMapsList.get(mSelectedMapIndex).getId();

            // if mode is add marker then we need to pass the current screen's center point coordinate
            if(mode == AirBuddyUserMarkerFlyOut.MODE.ADD_POI) {

                // use the given id as marker id
                config.markerId = poiId;

                // get the center of the screen
                PointF centerOfScreen = getCurrentMap().getCenterOfScreenPoint();
                config.lat = centerOfScreen.x;
                config.lon = centerOfScreen.y;
            }

            if(mode == AirBuddyUserMarkerFlyOut.MODE.VIEW_POI || mode == AirBuddyUserMarkerFlyOut.MODE.EDIT_POI) {
                // Viewing and editing need only the existing marker's id, no coordinates.
                config.markerId = poiId;
            }

            Bundle bundle = new Bundle();
            // The whole Configuration travels as one Serializable argument under the key
            // "AirBuddyUserMarkerFlyOut".
            bundle.putSerializable("AirBuddyUserMarkerFlyOut", config);
            newFragment.setArguments(bundle);

            // replace removes every fragment added to R.id.map_container, so an open POI fly-out
            // goes too. add leaves other fly-outs in place.
            if(updateExisting) ft.replace(R.id.map_container, newFragment, "user_poi_tooltip");
            else ft.add(R.id.map_container, newFragment, "user_poi_tooltip");
        }

        ft.commit();
    }

    // handle this event from AirBuddyUserMarkerFlyOut
    public void onEvent(AirBuddyUserMarkerFlyOut.UserMarkerFlyOutEvent event) {
        // Passing true forces a new fly-out in event.targetMode for event.poiId, even though one
        // is already showing.
        showHideUserMarkerFlyOut(true, event.targetMode, event.poiId);
    }

    @Override
    public int getHeaderViewResource() {
        return R.layout.action_bar_small;
    }
}
