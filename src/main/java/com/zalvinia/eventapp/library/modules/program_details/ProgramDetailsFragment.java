/*
 * Fills a container with one row per program link. The first overload wraps the given container in
 * the default type-based factory. The second asks the factory for each link's view, in list order,
 * and adds each result to the factory's own container rather than to a separate parent.
 */
package com.zalvinia.eventapp.library.modules.program_details;

import android.view.View;
import android.view.ViewGroup;

import com.zalvinia.eventapp.library.dao_entities_gen.ItemLink;
import com.zalvinia.eventapp.library.modules.BaseFragment;
import com.zalvinia.eventapp.library.modules.program_details.program_details_links_base_widgets.ProgramDetailsBaseLinkWidgetsFactory;

import java.util.List;

public class ProgramDetailsFragment extends BaseFragment {

	public void addItemLinks(ViewGroup linksContainer, List<ItemLink> itemLinks) {
		ProgramDetailsLinkWidgetsFactory linksFactory = new ProgramDetailsBaseLinkWidgetsFactory(getActivity(), linksContainer);
		addItemLinks(linksFactory, itemLinks);
	}

	public void addItemLinks(ProgramDetailsLinkWidgetsFactory linksFactory, List<ItemLink> itemLinks) {
		for (ItemLink l : itemLinks) {
			View linkWidget = linksFactory.createLinkWidget(l);
			// A link whose type the factory does not handle comes back as null and is skipped, so
			// it adds no row.
			if (linkWidget != null) {
				linksFactory.getContainer().addView(linkWidget);
			}

		}
	}
}
