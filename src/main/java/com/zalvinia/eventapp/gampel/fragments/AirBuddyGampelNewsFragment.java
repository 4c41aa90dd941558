package com.zalvinia.eventapp.gampel.fragments;

import com.zalvinia.eventapp.airbuddy_apps_library.fragments.news.AirBuddyNewsFragment;

/**
 * News screen of the Gampel app. It shows the AirBuddy news screen unchanged.
 */
public class AirBuddyGampelNewsFragment extends AirBuddyNewsFragment {
}
