/*
 * Link row for fax entries, showing the fax icon with the link's label as the row title. It relies
 * on LinkWidget for inflation, icon and title binding, and click routing.
 */
package com.zalvinia.eventapp.library.modules.program_details.program_details_links_base_widgets;

import android.app.Activity;
import android.view.ViewGroup;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.ItemLink;

public class FaxLink extends LinkWidget {

	public FaxLink(Activity activity, ViewGroup root, ItemLink linkData) {
		super(activity, root, linkData);
	}

	@Override
	public int getIconResourceID() {
		return R.drawable.icn_list_fax;
	}

	@Override
	public String getTitle() {
		return getLinkData().getLabel();
	}

	@Override
	public void onLinkClick() {
	}
}
