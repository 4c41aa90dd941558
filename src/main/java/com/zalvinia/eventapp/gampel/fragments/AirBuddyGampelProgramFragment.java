package com.zalvinia.eventapp.gampel.fragments;

import com.zalvinia.eventapp.airbuddy_apps_library.fragments.program.AirBuddyProgramFragment;

/**
 * Program screen of the Gampel app. It shows the AirBuddy program screen unchanged.
 */
public class AirBuddyGampelProgramFragment extends AirBuddyProgramFragment {
}
