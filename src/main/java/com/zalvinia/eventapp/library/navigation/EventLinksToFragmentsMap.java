/*
 * Supplies EventLinksResolver with link names mapped to fragment classes, plus the fallback
 * fragment and data key used for unmapped names.
 */
package com.zalvinia.eventapp.library.navigation;

import android.support.v4.app.Fragment;

import java.util.Map;

public interface EventLinksToFragmentsMap {

	Class<? extends Fragment> getDefaultFragment();

	String getDefaultDataKey();

	Map<String, Class<? extends Fragment>> getLinksToFragmentsMap();

}
