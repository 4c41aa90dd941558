/*
 * Video link row with the YouTube icon and the link's label. A tap hands the link URL to whichever
 * app handles ACTION_VIEW for it.
 */
package com.zalvinia.eventapp.library.modules.program_details.program_details_links_base_widgets;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.ItemLink;

public class YouTubeLink extends LinkWidget {

	public YouTubeLink(Activity activity, ViewGroup root, ItemLink linkData) {
		super(activity, root, linkData);
	}

	@Override
	public int getIconResourceID() {
		return R.drawable.icn_list_youtube;
	}

	@Override
	public String getTitle() {
		return getLinkData().getLabel();
	}

	@Override
	public void onLinkClick() {
		// Unlike the web and survey rows, this opens the URL through a generic view intent instead
		// of the app's auxiliary activity.
		Uri videoUri = Uri.parse(getLinkData().getUrl());
		getActivity().startActivity(new Intent(Intent.ACTION_VIEW, videoUri));
	}
}
