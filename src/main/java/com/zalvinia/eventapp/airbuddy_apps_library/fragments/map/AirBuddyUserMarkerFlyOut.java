/*
 * A map fly-out panel for adding, viewing, or editing a user point of interest, stored as a
 * UserPoi record in the user-content Realm. onCreate reads a Configuration from the arguments and
 * builds a working UserPoi copy in mMarker. onCreateView then wires the widgets for the chosen
 * MODE. Text and icon edits change only that copy until the save button writes it back with
 * copyToRealmOrUpdate. Save and delete post a UserPoiUpdatedEvent on the global event bus and
 * close the panel, and the view-mode change button posts a UserMarkerFlyOutEvent requesting edit
 * mode for the same id.
 */
package com.zalvinia.eventapp.airbuddy_apps_library.fragments.map;

import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvinia.eventapp.airbuddy_apps_library.R;
import com.zalvinia.eventapp.library.data.realm_models.UserPoi;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.map.map_panels.EventMap;
import com.zalvinia.eventapp.library.modules.map.markers.UserMarkerType;
import com.zalvinia.modules.awlcommonslib.UI.CenteredRadioButton;
import com.zalvinia.modules.awlcommonslib.commons.SimpleTextWatcher;
import com.zalvinia.modules.awlcommonslib.utils.OSUtils;

import io.realm.Realm;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class AirBuddyUserMarkerFlyOut extends AirBuddyBaseFlyOut {

    /**
     * Launch settings read in onCreate: lat, lon and mapId seed a new marker in ADD_POI, while
     * markerId names the stored record to load in VIEW_POI and EDIT_POI.
     */
    public static class Configuration implements Serializable {
        public static final String SerializationKey = "AirBuddyUserMarkerFlyOut";

        public MODE mode;
        public float lat;
        public float lon;
        public long mapId;
        public String markerId;
    }

    /**
     * The returned fragment has an empty argument Bundle, so the caller must add a Configuration
     * under Configuration.SerializationKey before onCreate runs, or the cast and mode lookup there
     * fail.
     */
    static AirBuddyUserMarkerFlyOut newInstance() {
        AirBuddyUserMarkerFlyOut f = new AirBuddyUserMarkerFlyOut();
        Bundle args = new Bundle();
        f.setArguments(args);
        return f;
    }

    public enum MODE {
        ADD_POI,
        VIEW_POI,
        EDIT_POI;
    }

    /**
     * Posted by the view-mode change button to ask for this panel to reopen in targetMode for the
     * POI with poiId.
     */
    public static class UserMarkerFlyOutEvent {
        public MODE targetMode;
        public String poiId;
    }

    private Configuration mConfiguration;

    private MODE mMode;

    private Realm mRealm;

    /**
     * A UserPoi created with new, not a Realm query result, so edits here do not reach the stored
     * record until the save button copies it back.
     */
    private UserPoi mMarker;

    private View mDirectionAndDistanceContainer;
    private ImageView mDirectionIV;
    private TextView mDistanceTV;
    private ImageView mIconIV;
    private TextView mTitleTV;
    private ImageButton mCloseBtn;
    private Button mUpperBtn;
    private Button mLowerBtn;
    private EditText mPoiTitleET;
    private TextView mTitleLengthCounterTV;
    private RadioGroup mIconsRG;
    private View mPoiTitleContainer;

    /**
     * The rotation the direction arrow ended at last, used as the start angle of the next
     * animation.
     */
    private float mCurrentAngle;

    @Override
    public void onCreate(Bundle savedBundleInstance) {
        super.onCreate(savedBundleInstance);

        mRealm = Globals.getUserContentRealm();
        mConfiguration = (Configuration) getArguments().getSerializable(Configuration.SerializationKey);
        mMode = mConfiguration.mode;

        switch (mMode) {

            case ADD_POI: {
                mMarker = new UserPoi();
                mMarker.setId(mConfiguration.markerId);
                mMarker.setLat(mConfiguration.lat);
                mMarker.setLon(mConfiguration.lon);
                mMarker.setMapId(mConfiguration.mapId);
                break;
            }

            case VIEW_POI:
            case EDIT_POI: {
                mMarker = new UserPoi();
                // View and edit expect a stored record with markerId, and copy each field into a
                // fresh object to get an editable copy.
                UserPoi m = mRealm.where(UserPoi.class).equalTo("id", mConfiguration.markerId).findFirst();
                mMarker.setId(m.getId());
                mMarker.setType(m.getType());
                mMarker.setName(m.getName());
                mMarker.setLink(m.getLink());
                mMarker.setLat(m.getLat());
                mMarker.setLon(m.getLon());
                mMarker.setMapId(m.getMapId());
                mMarker.setAlt(m.getAlt());
                mMarker.setKey(m.getKey());
                break;
            }
        }

        // The marker's coordinates are handed to the base class through setPoiLocation.
        Location poiLocation = new Location("");
        poiLocation.setLatitude(mMarker.getLat());
        poiLocation.setLongitude(mMarker.getLon());

        setPoiLocation(poiLocation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.air_buddy_user_poi_marker_fly_out, container, false);

        mCloseBtn = (ImageButton) view.findViewById(R.id.close_btn);
        mTitleTV = (TextView) view.findViewById(R.id.poi_title_tv);
        mIconIV = (ImageView) view.findViewById(R.id.poi_icon_iv);
        mDirectionIV = (ImageView) view.findViewById(R.id.direction);
        mDistanceTV = (TextView) view.findViewById(R.id.distance);
        mDirectionAndDistanceContainer = view.findViewById(R.id.direction_and_distance_container);
        mUpperBtn = (Button) view.findViewById(R.id.upper_btn);
        mLowerBtn = (Button) view.findViewById(R.id.lower_btn);
        mIconsRG = (RadioGroup) view.findViewById(R.id.user_markers_container);
        mPoiTitleContainer = view.findViewById(R.id.poi_title_widget_container);
        mPoiTitleET = (EditText) view.findViewById(R.id.poiName);
        mTitleLengthCounterTV = (TextView) view.findViewById(R.id.remainingChars);

        switch (mMode) {
            case ADD_POI:
                configureForAddPoi();
                break;
            case VIEW_POI:
                configureForViewPoi();
                break;
            case EDIT_POI:
                configureForEditPoi();
                break;
        }

        // The watcher is added after the mode setup, so the name prefilled in edit mode is not
        // written back to mMarker again at that point.
        mPoiTitleET.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                mMarker.setName(s.toString());
                updateCharCounter(s.length());
            }
        });

        // This listener is also attached after configureForEditPoi, so the check() call there does
        // not trigger updateMarkerIcon, and the type copied in onCreate stays as it is.
        mIconsRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                updateMarkerIcon(checkedId);
            }
        });

        mCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeWindow();
            }
        });

        // consume all touch events
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        Utils.updateFonts(view);
        return view;
    }

    /**
     * Add mode has a single action button, the lower save button, which starts disabled while the
     * title is empty.
     */
    private void configureForAddPoi() {

        mUpperBtn.setVisibility(View.GONE);
        mDirectionAndDistanceContainer.setVisibility(View.GONE);

        mTitleTV.setText(R.string.MAP_MYPOI_TITLE_POI);
        mLowerBtn.setText(R.string.MAP_MYPOI_TITLE_POI);
        configureStoreMarkerBtn();
        updateCharCounter(mPoiTitleET.length());
        // Takes the marker type from whichever icon the layout checks by default; if none is
        // checked the id is -1, and no type is set.
        updateMarkerIcon(mIconsRG.getCheckedRadioButtonId());
    }

    /**
     * The icon picker and title editor are hidden in this mode, while the arrow and distance block
     * starts hidden and can be shown later through setDirectionAndDistanceContainerVisibility.
     */
    private void configureForViewPoi() {
        mTitleTV.setText(mMarker.getName());
        mIconsRG.setVisibility(View.GONE);
        mPoiTitleContainer.setVisibility(View.GONE);
        mDirectionAndDistanceContainer.setVisibility(View.GONE);

        Drawable d = getDrawableForUserMarkerType(UserMarkerType.valueOf(mMarker.getType()));
        mIconIV.setImageDrawable(d);

        mUpperBtn.setText(R.string.MAP_MYPOI_CHANGE_BUTTON);

        mUpperBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UserMarkerFlyOutEvent event = new UserMarkerFlyOutEvent();
                event.targetMode = MODE.EDIT_POI;
                event.poiId = mMarker.getId();
                Globals.getEventBus().post(event);
            }
        });

        mLowerBtn.setText(R.string.MAP_POI_SHARE_BUTTON);

        mLowerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The shared payload holds the keys Lat, Lon, Name, Type and MapID; if a put
                // throws, the stack trace is printed and the partial object is still passed on.
                JSONObject args = new JSONObject();

                try {

                    args.put("Lat", mMarker.getLat());
                    args.put("Lon", mMarker.getLon());
                    args.put("Name", mMarker.getName());
                    args.put("Type", mMarker.getType());
                    args.put("MapID", mMarker.getMapId());


                } catch (JSONException e) {
                    e.printStackTrace();
                }

                shareMarker(0, mMarker.getName(), args);
            }
        });
    }

    private void configureForEditPoi() {
        mTitleTV.setText("");
        mPoiTitleET.setText(mMarker.getName());
        updateCharCounter(mPoiTitleET.length());
        mDirectionAndDistanceContainer.setVisibility(View.GONE);
        mIconsRG.check(getRadioButtonResForType(UserMarkerType.valueOf(mMarker.getType())));
        mUpperBtn.setText(R.string.MAP_MYPOI_DELETE_BUTTON);

        mUpperBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete looks up the stored record by id, not mMarker, since only a managed Realm
                // object can be removed inside the transaction.
                UserPoi m = mRealm.where(UserPoi.class).equalTo("id", mMarker.getId()).findFirst();
                mRealm.beginTransaction();
                m.removeFromRealm();
                mRealm.commitTransaction();
                // The flag is true on this delete path and false on the save path in
                // configureStoreMarkerBtn.
                Globals.getEventBus().post(new EventMap.UserPoiUpdatedEvent(mMarker, true));
                closeWindow();
            }
        });

        mLowerBtn.setText(R.string.MAP_MYPOI_SAVE_BUTTON);
        configureStoreMarkerBtn();
    }

    private void configureStoreMarkerBtn() {
        mLowerBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // copyToRealmOrUpdate inserts the marker in add mode and overwrites the stored
                // record with the same id in edit mode.
                mRealm.beginTransaction();
                mRealm.copyToRealmOrUpdate(mMarker);
                mRealm.commitTransaction();
                Globals.getEventBus().post(new EventMap.UserPoiUpdatedEvent(mMarker, false));
                OSUtils.hideSoftwareKeyboard(getActivity());
                closeWindow();
            }
        });
    }

    /**
     * Shows the current title length and enables the lower button only for 1 to 20 characters. For
     * example, 5 enables it, while 0 or 21 disables it.
     */
    private void updateCharCounter(int count) {
        mTitleLengthCounterTV.setText(String.valueOf(count));

        if (count > 20 || count == 0) {
            mLowerBtn.setEnabled(false);
        } else {
            mLowerBtn.setEnabled(true);
        }
    }

    /**
     * Maps the four icon radio buttons to marker types by view id and stores the type name on
     * mMarker. Any other id, such as -1 for no selection, leaves the type unchanged.
     */
    private void updateMarkerIcon(int resId) {
        UserMarkerType markerType = null;

        if (resId == R.id.spot) {
            markerType = UserMarkerType.myspot;
        } else if (resId == R.id.zelt) {
            markerType = UserMarkerType.myzelt;
        } else if (resId == R.id.car) {
            markerType = UserMarkerType.mycar;
        } else if (resId == R.id.star) {
            markerType = UserMarkerType.mystern;
        }

        if (markerType != null) {
            mRealm.beginTransaction();
            mMarker.setType(markerType.name());
            mRealm.commitTransaction();
        }
    }

    /**
     * Inverse of updateMarkerIcon: the radio button id for a type. The result stays -1 if none of
     * the four cases matches.
     */
    private int getRadioButtonResForType(UserMarkerType type) {

        int resId = -1;

        switch (type) {
            case mycar:
                resId = R.id.car;
                break;
            case myspot:
                resId = R.id.spot;
                break;
            case mystern:
                resId = R.id.star;
                break;
            case myzelt:
                resId = R.id.zelt;
                break;
        }

        return resId;
    }

    /**
     * Reuses the radio button's own drawable, forced into the checked state, so view mode shows
     * the same icon as the picker. getCurrent() returns the state-specific image. This still works
     * when the group is GONE, because hidden views stay in the hierarchy.
     */
    private Drawable getDrawableForUserMarkerType(UserMarkerType type) {

        int res = getRadioButtonResForType(type);

        CenteredRadioButton rb = (CenteredRadioButton) mIconsRG.findViewById(res);
        Drawable d = rb.getButtonDrawable();

        d.setState(new int[]{android.R.attr.state_checked});

        return d.getCurrent();

    }

    @Override
    void updateDirection(float angle) {
        // Pivots at the arrow's centre, 0.5 of its width and height, starting from the last angle.
        // Going from 30 to 90, for example, turns it 60 degrees.
        RotateAnimation ra = new RotateAnimation(mCurrentAngle, angle,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);

        // how long the animation will take place
        ra.setDuration(250);

        // Keeps the arrow at the end rotation after the animation finishes instead of snapping
        // back to 0.
        ra.setFillAfter(true);

        mDirectionIV.startAnimation(ra);
        // Stored so the next update starts from where this one ended.
        mCurrentAngle = angle;
    }

    @Override
    void updateDistanceText(String distanceText) {
        mDistanceTV.setText(distanceText);
    }

    @Override
    void setDirectionAndDistanceContainerVisibility(int visibility) {
        mDirectionAndDistanceContainer.setVisibility(visibility);
    }

    @Override
    boolean isLocationAndDirectionEnabled() {
        // Only view mode reports direction and distance as enabled, since add and edit have no
        // fixed stored target to point at.
        return mMode == MODE.VIEW_POI;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the Realm instance opened in onCreate, which this fragment holds for its whole
        // lifetime.
        mRealm.close();
    }
}
