/*
 * Maps link names to the fragment classes that show them for the Gampel app, and names the default
 * data key. The table is built once, when the class loads, and a read-only view of it is shared by
 * every caller. GampelBuddyApp installs one instance into Globals at startup, and navigation code
 * elsewhere reads it through the EventLinksToFragmentsMap interface.
 */
package com.zalvinia.eventapp.gampel;

import android.support.v4.app.Fragment;

import com.zalvinia.eventapp.airbuddy_apps_library.fragments.bestlive.BestLiveFragment;
import com.zalvinia.eventapp.airbuddy_apps_library.fragments.collecttrash.CollectTrashFragment;
import com.zalvinia.eventapp.airbuddy_apps_library.fragments.info.AirBuddyInfoFragment;
import com.zalvinia.eventapp.airbuddy_apps_library.fragments.map.AirBuddyMapFragment;
import com.zalvinia.eventapp.airbuddy_apps_library.fragments.program.AirBuddyProgramDetailsFragment;
import com.zalvinia.eventapp.airbuddy_apps_library.fragments.settings.AirBuddySettings;
import com.zalvinia.eventapp.gampel.fragments.AirBuddyGampelNewsFragment;
import com.zalvinia.eventapp.gampel.fragments.AirBuddyGampelProgramFragment;
import com.zalvinia.eventapp.library.modules.htmlviewer.WebHtmlViewerFragment;
import com.zalvinia.eventapp.library.modules.photo_gallery.PhotoDetailsFragment;
import com.zalvinia.eventapp.library.modules.photo_gallery.PhotoGalleryFragment;
import com.zalvinia.eventapp.library.modules.survey.SurveyFragment;
import com.zalvinia.eventapp.library.modules.video_gallery.VideoGalleryFragment;
import com.zalvinia.eventapp.library.navigation.EventLinksToFragmentsMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AirBuddyGampelLinksToFragmentsMap implements EventLinksToFragmentsMap {
    /**
     * Keys are link names, and values are fragment classes rather than instances, so the caller
     * decides how and when to create each fragment.
     */
    private final static Map<String, Class<? extends Fragment>> VIEWS_MAP;

    static {
        // Built as a plain HashMap and then wrapped. Looking up a key that was never put here,
        // such as "infos", gives null, and putting the same key twice would keep only the last
        // class.
        Map<String, Class<? extends Fragment>> linksMap = new HashMap<>();
        linksMap.put("info", AirBuddyInfoFragment.class);
        linksMap.put("program", AirBuddyGampelProgramFragment.class);
        linksMap.put("settings", AirBuddySettings.class);
        linksMap.put("web", WebHtmlViewerFragment.class);
        linksMap.put("map", AirBuddyMapFragment.class);
        // "program_details" and "photo" open single-item screens, unlike "program" and "photos",
        // which open the list screens.
        linksMap.put("program_details", AirBuddyProgramDetailsFragment.class);
        linksMap.put("news", AirBuddyGampelNewsFragment.class);
        linksMap.put("photos", PhotoGalleryFragment.class);
        linksMap.put("photo", PhotoDetailsFragment.class);
        linksMap.put("videos", VideoGalleryFragment.class);
        linksMap.put("bestlive", BestLiveFragment.class);
        linksMap.put("survey", SurveyFragment.class);
        linksMap.put("recycleandwin", CollectTrashFragment.class);
        // The unmodifiable wrapper makes put or remove on the shared map throw
        // UnsupportedOperationException. Adding a screen means adding a put above this line.
        VIEWS_MAP = Collections.unmodifiableMap(linksMap);
    }

    @Override
    public Map<String, Class<? extends Fragment>> getLinksToFragmentsMap() {
        // The same map instance is returned on each call.
        return VIEWS_MAP;
    }

    @Override
    public Class<? extends Fragment> getDefaultFragment() {
        // Returns null, so this map supplies no default fragment class.
        return null;
    }

    @Override
    public String getDefaultDataKey() {
        // This key is separate from the link keys above and does not need to match one of them.
        return "infos";
    }

}
