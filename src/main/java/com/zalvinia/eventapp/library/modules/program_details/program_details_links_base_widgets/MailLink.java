/*
 * Link row for an email address: it shows the mail icon with the link's label, and a tap sends a
 * mailto intent.
 */
package com.zalvinia.eventapp.library.modules.program_details.program_details_links_base_widgets;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.ItemLink;

/**
 * Mail row. The link URL holds the address, which a tap hands to a mail app.
 */
public class MailLink extends LinkWidget {

	public MailLink(Activity activity, ViewGroup root, ItemLink linkData) {
		super(activity, root, linkData);
	}

	@Override
	public int getIconResourceID() {
		return R.drawable.icn_list_email;
	}

	@Override
	public String getTitle() {
		return getLinkData().getLabel();
	}

	@Override
	public void onLinkClick() {
		// The URL is appended unchanged after "mailto:", so it must hold a bare address without a
		// scheme of its own. ACTION_SENDTO is then answered by mail apps.
		getActivity().startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + getLinkData().getUrl())));
	}
}
