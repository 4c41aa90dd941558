/*
 * Builds the settings screen. It inflates the settings layout, titles the header from the InfoItem
 * keyed by the data_descriptor argument, and fills the settings frame through addSettings. It then
 * applies the app fonts to the whole view. By default the frame gets a GcmSwitcherSetting row
 * followed by an AppVersionSetting row.
 */
package com.zalvinia.eventapp.library.modules.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItem;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItemDao;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.BaseFragment;
import com.zalvinia.eventapp.library.modules.settings.settings.AppVersionSetting;
import com.zalvinia.eventapp.library.modules.settings.settings.GcmSwitcherSetting;

public class SettingsFragment extends BaseFragment {

	private TextView mHeaderTitleTV;
	private LinearLayout mSettingsContainer;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.settings_main, container, false);
		mHeaderTitleTV = (TextView) view.findViewById(R.id.header_title_tv);
		mSettingsContainer = (LinearLayout) view.findViewById(R.id.settings_frame);
		//set screen title
		String dataKey = getArguments().getString("data_descriptor");
		// With no data_descriptor argument, the header keeps whatever text the layout gives it.
		if (dataKey != null) {
			// unique() returns null when no InfoItem has this key, and the header then falls back
			// to the SETTINGS_TITLE string.
			InfoItem i = Globals.getDaoSession().getInfoItemDao().queryBuilder().where(InfoItemDao.Properties.Key.eq(dataKey)).unique();
			mHeaderTitleTV.setText((i != null) ? i.getTitle() : getResources().getString(R.string.SETTINGS_TITLE));
		}
		addSettings(mSettingsContainer);
		// Runs after addSettings so that the rows just added also get the updated fonts.
		Utils.updateFonts(view);
		return view;
	}

	/*
	 * Subclasses may override this method to add and order the settings items in any way they want
	 */
	protected void addSettings(LinearLayout container) {
		// Each row is inflated against the container only for layout params, then added here
		// explicitly; the order of these calls is the order shown on screen.
		container.addView(new GcmSwitcherSetting(getActivity(), container).getView());
		container.addView(new AppVersionSetting(getActivity(), container).getView());
	}
}
