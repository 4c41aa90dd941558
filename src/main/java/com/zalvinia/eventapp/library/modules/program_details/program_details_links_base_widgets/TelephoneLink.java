/*
 * Phone link row with the telephone icon and the link's label. A tap starts a call intent to the
 * number stored in the link's URL field.
 */
package com.zalvinia.eventapp.library.modules.program_details.program_details_links_base_widgets;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.ItemLink;

public class TelephoneLink extends LinkWidget {

	public TelephoneLink(Activity activity, ViewGroup root, ItemLink linkData) {
		super(activity, root, linkData );
	}

	@Override
	public int getIconResourceID() {
		return R.drawable.icn_list_telephone;
	}

	@Override
	public String getTitle() {
		return getLinkData().getLabel();
	}

	@Override
	public void onLinkClick() {
		Intent callIntent = new Intent(Intent.ACTION_CALL);
        // The URL holds the bare number, and the tel: prefix turns it into a call URI; for
        // example, 12345 becomes tel:12345.
        callIntent.setData(Uri.parse("tel:" + getLinkData().getUrl()));
        getActivity().startActivity(callIntent);
	}
}
