/*
 * Survey link row with the survey icon and the link's label. A tap opens the auxiliary activity
 * and passes the link URL as its navigate_to target.
 */
package com.zalvinia.eventapp.library.modules.program_details.program_details_links_base_widgets;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.zalvinia.eventapp.library.ActivityClassProvider;
import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.ItemLink;
import com.zalvinia.eventapp.library.globals.Globals;

public class SurveyLink extends LinkWidget {

	public SurveyLink(Activity activity, ViewGroup root, ItemLink linkData) {
		super(activity, root, linkData);
	}

	@Override
	public int getIconResourceID() {
		return R.drawable.icn_list_survey;
	}

	@Override
	public String getTitle() {
		return getLinkData().getLabel();
	}

	@Override
	public void onLinkClick() {
		String link = getLinkData().getUrl();
		// Navigation starts only when the URL is non-null and the global links resolver maps it to
		// a controller. Otherwise the tap does nothing.
		if (link != null && Globals.getEventLinksResolver().getNavigationData(link).getController() != null) {
			Intent intent = new Intent(getActivity(), ActivityClassProvider.getAuxActivityClass(getActivity()));
			intent.putExtra("navigate_to", getLinkData().getUrl());
			getActivity().startActivity(intent);
			// Called right after startActivity so that the slide-in/slide-out animation applies to
			// this transition.
			getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
		}
	}
}
