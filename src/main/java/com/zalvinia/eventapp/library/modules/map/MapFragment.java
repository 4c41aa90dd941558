/*
 * Screen fragment that shows a header bar above a child map fragment placed in its map container.
 * onCreateView builds the header. loadTiledMapWithKey later creates a TiledMapFragment, passes it
 * a configuration through its arguments, swaps it in and keeps it as the current map.
 */
package com.zalvinia.eventapp.library.modules.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.modules.BaseFragment;
import com.zalvinia.eventapp.library.modules.map.map_panels.EventMap;
import com.zalvinia.eventapp.library.modules.map.map_panels.TiledMapFragment;

public class MapFragment extends BaseFragment {

    private LinearLayout mHeaderViewContainer;
    private TextView mTitleTV;

    private EventMap mCurrentMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.map, container, false);

        mHeaderViewContainer = (LinearLayout) view.findViewById(R.id.header_view_container);
        // Subclasses choose the header layout by overriding getHeaderViewResource; it is inflated
        // straight into the container.
        View.inflate(getActivity(), getHeaderViewResource(), mHeaderViewContainer);

        mTitleTV = (TextView) view.findViewById(R.id.header_title_tv);
        // The chosen header layout may have no title view, so the title is set only when one is
        // found.
        if (mTitleTV != null) {
            String title = getScreenTitle();
            // Falls back to the MAP_TITLE string when getScreenTitle returns null.
            mTitleTV.setText(title != null ? title : getResources().getString(R.string.MAP_TITLE));
        }

        return view;
    }

    public int getHeaderViewResource() {
        return R.layout.action_bar_small;
    }

    public void loadTiledMapWithKey(String mapKey, String descriptorPath) {

        mCurrentMap = new TiledMapFragment();
        TiledMapFragment.Configuration tiledMapConfiguration = new TiledMapFragment.Configuration();
        tiledMapConfiguration.mapKey = mapKey;

        // Must run before the configuration is serialized into the bundle, or its settings would
        // not reach the map.
        readConfigurationFromDescriptor(descriptorPath, tiledMapConfiguration);

        Bundle bundle = new Bundle();
        bundle.putSerializable(TiledMapFragment.Configuration.SerializationKey, tiledMapConfiguration);

        mCurrentMap.setArguments(bundle);

        // replace swaps out any map loaded earlier; commit is only scheduled, so getCurrentMap can
        // return the new map before its views exist.
        getChildFragmentManager()
                .beginTransaction()
                .replace(R.id.map_container, mCurrentMap)
                .commit();
    }

    public EventMap getCurrentMap() {
        return mCurrentMap;
    }
}
