/*
 * Default link factory that chooses a LinkWidget subclass from the link's type string. It returns
 * that widget's inflated row view, or null when the type is missing or unknown.
 */
package com.zalvinia.eventapp.library.modules.program_details.program_details_links_base_widgets;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zalvinia.eventapp.library.dao_entities_gen.ItemLink;
import com.zalvinia.eventapp.library.modules.program_details.ProgramDetailsLinkWidgetsFactory;

public class ProgramDetailsBaseLinkWidgetsFactory extends ProgramDetailsLinkWidgetsFactory{

	public ProgramDetailsBaseLinkWidgetsFactory(Activity activity, ViewGroup container) {
		super(activity, container);
	}

	@Override
	public View createLinkWidget(ItemLink itemLink) {
		View v = null;
		String type = itemLink.getType();
		// A null type yields null. The type is lowercased first so matching ignores case: "PHN"
		// and "phn" both build a TelephoneLink.
		if (type != null) {
			type = type.toLowerCase();
			if (type.equals("phn")) {
				v = new TelephoneLink(mActivity, mContainer, itemLink).getView();
			} else if (type.equals("fax")) {
				v = new FaxLink(mActivity, mContainer, itemLink).getView();
			} else if (type.equals("www")) {
				v = new WebLink(mActivity, mContainer, itemLink).getView();
			} else if (type.equals("mail")) {
				v = new MailLink(mActivity, mContainer, itemLink).getView();
			} else if (type.equals("youtibe")) {
				v = new YouTubeLink(mActivity, mContainer, itemLink).getView();
			} else if (type.equals("facebook")) {
				v = new FacebookLink(mActivity, mContainer, itemLink).getView();
			} else if (type.equals("survey")) {
				v = new SurveyLink(mActivity, mContainer, itemLink).getView();
			} else if (type.equals("twitter")) {
				v = new TwitterLink(mActivity, mContainer, itemLink).getView();
			}
		}

		// A type that matches none of the branches, such as "sms", leaves v null, and the fragment
		// then adds no row for that link.
		return v;

	}
}
