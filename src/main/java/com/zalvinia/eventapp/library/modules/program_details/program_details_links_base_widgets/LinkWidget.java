/*
 * Base class for one tappable link row. The constructor inflates the row layout, fills the icon
 * and title from the subclass overrides, and routes row clicks to onLinkClick. Subclasses supply
 * only the icon, the title and the click action, and callers take the finished row from getView().
 */
package com.zalvinia.eventapp.library.modules.program_details.program_details_links_base_widgets;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.ItemLink;

public abstract class LinkWidget {
	

	private ItemLink mLinkData;
	private View mView;
	private Activity mActivity;
	private ImageView mIconIV;
	private TextView mTitleTV;


	public LinkWidget(final Activity activity, ViewGroup root, ItemLink linkData) {
		this.mActivity = activity;
		// Inflated with attachToRoot false, so the root only provides layout params and the caller
		// must add the view itself.
		mView = LayoutInflater.from(activity).inflate(R.layout.action_list_details_link_row, root, false);
		// Assigned before the abstract getters below run, because subclass getTitle
		// implementations read getLinkData() during this constructor.
		mLinkData = linkData;
		mIconIV = (ImageView) mView.findViewById(R.id.external_link_icon_iv);
		int iconId = getIconResourceID();
		// A non-positive icon id hides the icon view (GONE) instead of leaving an empty slot in
		// the row.
		if (iconId > 0) {
			mIconIV.setImageResource(getIconResourceID());
		} else {
			mIconIV.setVisibility(View.GONE);
		}
		mTitleTV = (TextView) mView.findViewById(R.id.external_link_text_tv);
		mTitleTV.setText(getTitle());
		mView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onLinkClick();
			}
		});
	}

	public abstract int getIconResourceID();
	public abstract void onLinkClick();
	public abstract String getTitle();

	public View getView() {
		return mView;
	}

    public ItemLink getLinkData() {
		return mLinkData;
	}

	protected Activity getActivity() {
		return mActivity;
	}
}
