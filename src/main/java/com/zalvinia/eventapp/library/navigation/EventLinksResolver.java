/*
 * Turns a navigation link string into a fragment class plus two strings for it. getNavigationData
 * splits the link's path into a controller name and a data descriptor, and looks the name up in
 * the supplied map. Unknown names fall back to the map's default fragment and data key, and the
 * query is kept as a configuration string. The getters return the result of the latest call, so
 * one resolver holds one link at a time.
 */
package com.zalvinia.eventapp.library.navigation;

import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.zalvinia.eventapp.library.globals.Utils;

import java.net.URI;

public class EventLinksResolver {

    private EventLinksToFragmentsMap mMap;

    private String mControllerName;

    private String mDataDescriptor;

    private String mConfigurationString;

    private URI mUri;

    private Class<? extends Fragment> mController;

    public EventLinksResolver(EventLinksToFragmentsMap map) {

        mMap = map;
    }


    public EventLinksResolver getNavigationData(String navigationString) {
        // reset clears only the two descriptor fields; the controller, its name and the URI are
        // always overwritten below.
        reset();

        Log.v("EventLinkClassifier", "classifying the link:" + navigationString);

        // Everything except unreserved characters and / ? = & is percent-encoded first. Spaces
        // therefore cannot make URI.create throw, and a colon is never read as a scheme.
        mUri = URI.create(Uri.encode(navigationString, "/?=&"));

        // The path is split at the first slash only. For example, "program/12/a?day=2" gives
        // controller "program", data "12/a" and query "day=2". A leading slash gives an empty
        // controller name.
        String[] tokens = mUri.getPath().split("/", 2);


        mControllerName = tokens[0];

        if (mMap.getLinksToFragmentsMap().get(mControllerName) != null) {
            mController = mMap.getLinksToFragmentsMap().get(mControllerName);
        } else {
            mController = mMap.getDefaultFragment();
            mDataDescriptor = mMap.getDefaultDataKey();
        }

        // A link outside the map with no path remainder keeps the default data key.
        if (tokens.length > 1) {
            mDataDescriptor = tokens[1];
        } else if (mMap.getLinksToFragmentsMap().get(mControllerName) != null) {
            mDataDescriptor = "";
        }

        // URI.getQuery returns null, not "", when the link has no "?", and that null replaces the
        // value set by reset.
        mConfigurationString = mUri.getQuery();

        // Unknown controller names still navigate through the default fragment, but they are also
        // reported as an application event.
        if (mMap.getLinksToFragmentsMap().get(mControllerName) == null) {
            Utils.registerApplicationEvent("CMSError", "BadLink/" + navigationString, "InvalidControllerName", 1L);
        }

        return this;
    }

    private void reset() {
        mDataDescriptor = "";
        mConfigurationString = "";
    }


    public Class<? extends Fragment> getController() {
        return mController;
    }

    public String getControllerName() {
        return mControllerName;
    }

    public String getDataDescriptor() {
        return mDataDescriptor;
    }

    public String getConfigurationDescriptor() {
        return mConfigurationString;
    }
}
