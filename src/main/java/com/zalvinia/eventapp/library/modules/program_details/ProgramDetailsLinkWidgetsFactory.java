/*
 * Abstract factory that holds the activity and target container shared by every link widget it
 * builds. Subclasses decide for each link which view to create, and callers add those views to
 * getContainer().
 */
package com.zalvinia.eventapp.library.modules.program_details;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.zalvinia.eventapp.library.dao_entities_gen.ItemLink;

public abstract class ProgramDetailsLinkWidgetsFactory {

	public ProgramDetailsLinkWidgetsFactory(Activity activity, ViewGroup container) {
		mActivity = activity;
		mContainer = container;
	}

	protected Activity mActivity;
	protected ViewGroup mContainer;

	/**
	 * Returns null when no widget fits the link; ProgramDetailsFragment then skips that link.
	 */
	public abstract View createLinkWidget(ItemLink itemLink);



	public ViewGroup getContainer() {
		return mContainer;
	}
}
