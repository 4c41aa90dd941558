/*
 * Gives the navigation layer a fixed table from link names to fragment classes. The table is built
 * once in a static initializer and wrapped read-only, so every instance returns the same map and
 * no caller can add or remove entries. Alongside the table, the class reports no default fragment
 * and gives "infos" as the default data key.
 */
package com.zalvinia.eventapp.airbuddy_apps_library;

import android.support.v4.app.Fragment;

import com.zalvinia.eventapp.airbuddy_apps_library.fragments.bestlive.BestLiveFragment;
import com.zalvinia.eventapp.airbuddy_apps_library.fragments.collecttrash.CollectTrashFragment;
import com.zalvinia.eventapp.airbuddy_apps_library.fragments.info.AirBuddyInfoFragment;
import com.zalvinia.eventapp.airbuddy_apps_library.fragments.map.AirBuddyMapFragment;
import com.zalvinia.eventapp.airbuddy_apps_library.fragments.news.AirBuddyNewsFragment;
import com.zalvinia.eventapp.airbuddy_apps_library.fragments.program.AirBuddyProgramDetailsFragment;
import com.zalvinia.eventapp.airbuddy_apps_library.fragments.program.AirBuddyProgramFragment;
import com.zalvinia.eventapp.airbuddy_apps_library.fragments.settings.AirBuddySettings;
import com.zalvinia.eventapp.library.modules.htmlviewer.WebHtmlViewerFragment;
import com.zalvinia.eventapp.library.modules.photo_gallery.PhotoDetailsFragment;
import com.zalvinia.eventapp.library.modules.photo_gallery.PhotoGalleryFragment;
import com.zalvinia.eventapp.library.modules.survey.SurveyFragment;
import com.zalvinia.eventapp.library.modules.video_gallery.VideoGalleryFragment;
import com.zalvinia.eventapp.library.navigation.EventLinksToFragmentsMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("PMD.UncommentedEmptyConstructor")
public class AirBuddyLinksToFragmentsMap implements EventLinksToFragmentsMap {

    /**
     * Keyed by link name; each value is the fragment class that link resolves to, e.g.
     * "program_details" gives AirBuddyProgramDetailsFragment.
     */
    private static final Map<String, Class<? extends Fragment>> VIEWS_MAP;
    static {
        Map<String, Class<? extends Fragment>> linksMap = new HashMap<String, Class<? extends Fragment>>();
        // Keys must stay unique, because a second put with the same key silently replaces the
        // earlier class in the HashMap.
        linksMap.put("info", AirBuddyInfoFragment.class);
        linksMap.put("program", AirBuddyProgramFragment.class);
        linksMap.put("settings", AirBuddySettings.class);
        linksMap.put("web", WebHtmlViewerFragment.class);
        linksMap.put("map", AirBuddyMapFragment.class);


        linksMap.put("program_details", AirBuddyProgramDetailsFragment.class);
        linksMap.put("news", AirBuddyNewsFragment.class);
        linksMap.put("photos", PhotoGalleryFragment.class);
        linksMap.put("photo", PhotoDetailsFragment.class);
        linksMap.put("videos", VideoGalleryFragment.class);
        linksMap.put("bestlive", BestLiveFragment.class);
        linksMap.put("survey", SurveyFragment.class);
        linksMap.put("recycleandwin", CollectTrashFragment.class);

        // With this wrapper, any put or remove on the map returned by getLinksToFragmentsMap
        // throws UnsupportedOperationException.
        VIEWS_MAP = Collections.unmodifiableMap(linksMap);
    }

    @Override
    public Map<String, Class<? extends Fragment>> getLinksToFragmentsMap() {
        return VIEWS_MAP;
    }

    @Override
    public Class<? extends Fragment> getDefaultFragment() {
        // Returns null, so this table names no default fragment; the caller decides what a null
        // default means.
        return null;
    }

    @Override
    public String getDefaultDataKey() {
        // The default data key is the constant "infos".
        return "infos";
    }

}
