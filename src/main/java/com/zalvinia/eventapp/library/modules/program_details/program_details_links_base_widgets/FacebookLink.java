/*
 * Link row for a Facebook page. It shows the Facebook icon with the link's label, and a tap starts
 * the auxiliary activity with a web navigation target built from the link's URL.
 */
package com.zalvinia.eventapp.library.modules.program_details.program_details_links_base_widgets;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.zalvinia.eventapp.library.ActivityClassProvider;
import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.ItemLink;

/**
 * Facebook row. A tap opens the page in the auxiliary activity and does not leave the app.
 */
public class FacebookLink extends LinkWidget {

	public FacebookLink(Activity activity, ViewGroup root, ItemLink linkData) {
		super(activity, root, linkData);
	}

	@Override
	public int getIconResourceID() {
		return R.drawable.icn_list_facebook;
	}

	@Override
	public String getTitle() {
		return getLinkData().getLabel();
	}

	@Override
	public void onLinkClick() {
		Intent intent = new Intent(getActivity(), ActivityClassProvider.getAuxActivityClass(getActivity()));
		// The "web/" prefix makes the target a web link. The URL follows it unchanged, for example
		// "web/facebook.com/page".
		intent.putExtra("navigate_to", "web/" + getLinkData().getUrl());
		getActivity().startActivity(intent);
		// Called right after startActivity so that the new screen slides in from the right.
		getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
