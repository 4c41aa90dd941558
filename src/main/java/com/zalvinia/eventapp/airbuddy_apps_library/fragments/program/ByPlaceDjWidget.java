/*
 * Builds the radio button for the stage-with-DJs filter. It inflates the shared text radio layout
 * without attaching it, sets the label, and assigns by_place_dj_rb, which AirBuddyProgramFragment
 * maps to the stage DJs state.
 */
package com.zalvinia.eventapp.airbuddy_apps_library.fragments.program;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import com.zalvinia.eventapp.airbuddy_apps_library.R;
import com.zalvinia.eventapp.library.modules.program.ProgramActionWidget;

public class ByPlaceDjWidget extends ProgramActionWidget {

	@Override
	public View getView(Context context, ViewGroup viewGroup) {
		LayoutInflater inflater = LayoutInflater.from(context);
		RadioButton rb = (RadioButton)inflater.inflate(R.layout.program_list_action_widget_text_rb, viewGroup, false);
		rb.setText(R.string.PROGRAM_FILTER_STAGE_DJS);
        rb.setId(R.id.by_place_dj_rb);
		return rb;
	}

}
