/*
 * Builds one page of the welcome slides from two arguments, a slide key and a last-slide flag. The
 * key "welcomeslides1" shows a fixed large title with the swipe icon. Any other key is looked up
 * as an InfoItem in the DAO, and its HTML is shown as plain text. Separately from the key, the
 * last page reveals a do-not-show checkbox that writes a preference and a continue button that
 * opens the main activity and finishes the host.
 */
package com.zalvinia.eventapp.library.modules.welcome_slides;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvinia.eventapp.library.ActivityClassProvider;
import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItem;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItemDao;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;

public class WelcomeSlideFragment extends Fragment {

	private TextView mWelcomeSlideTextTV;

	private ImageView mSwipeIconIV;

	private LinearLayout mCheckBoxWithBtnContainer;

	private CheckBox mCheckBox;

	private Button mContinueBtn;

	/**
	 * Arguments go into the fragment's Bundle, so the framework can recreate the fragment with the
	 * same key and flag. onCreateView reads them back under the same two names.
	 */
	public static WelcomeSlideFragment newInstance(String key,
			boolean isLastSlide) {

		WelcomeSlideFragment f = new WelcomeSlideFragment();
		Bundle args = new Bundle();
		args.putString("slide_key", key);
		args.putBoolean("last_slide", isLastSlide);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.welcome_slides_slide,
				container, false);

		mWelcomeSlideTextTV = (TextView) view
				.findViewById(R.id.welcome_slide_tv);
		mSwipeIconIV = (ImageView) view.findViewById(R.id.swipe_icon_iv);
		mCheckBoxWithBtnContainer = (LinearLayout) view
				.findViewById(R.id.btnContinueLayout);
		mCheckBox = (CheckBox) view.findViewById(R.id.agb_checkbox);
		mContinueBtn = (Button) view.findViewById(R.id.btnContinue);

		String key = getArguments().getString("slide_key");
		boolean isLastSlide = getArguments().getBoolean("last_slide");

		// The first slide comes from resources and needs no DAO entry. Every other key depends on
		// an InfoItem with the same key, and only the first slide keeps the swipe icon.
		if (key.equals("welcomeslides1")) {
			mWelcomeSlideTextTV.setText(R.string.WELCOME_SLIDES_WELCOME_TITLE);
			mWelcomeSlideTextTV.setTag("bold");
			mWelcomeSlideTextTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 40);
			// The container is hidden here, but the last-slide block below shows it again when
			// this is also the last slide. That happens when no other slide key has an InfoItem.
			mCheckBoxWithBtnContainer.setVisibility(View.GONE);

		} else {

			mSwipeIconIV.setVisibility(View.GONE);

			mWelcomeSlideTextTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
			
			// unique() returns null when no InfoItem has this key, and the text then stays as the
			// layout left it.
			InfoItem info_item = Globals.getDaoSession().getInfoItemDao().queryBuilder().where(InfoItemDao.Properties.Key.eq(key)).unique();

			if (info_item != null) {
				String html = String
						.format("<html><head><link rel=\"stylesheet\" type=\"text/css\" href=\"info.css\" /></head><body><div class=\"infoBody\">%s</div></body></html>",
								info_item.getHtml());

				// Html.fromHtml(...).toString() keeps only the text content, so the TextView gets
				// unstyled text. trim removes the whitespace left around block elements.
				mWelcomeSlideTextTV.setText(Html.fromHtml(html).toString()
						.trim());
			}
		}

		// If last slide sets continue view
		if (isLastSlide) {

			mCheckBoxWithBtnContainer.setVisibility(View.VISIBLE);
			mCheckBox.setText(R.string.TUTORIAL_DO_NOT_SHOW);
			mCheckBox.setTextColor(Color.WHITE);

			mContinueBtn.setText(R.string.TUTORIAL_GO);
			mContinueBtn.setBackgroundResource(R.drawable.welcome_slides_continue_btn);
			mContinueBtn.setTextColor(Color.WHITE);
			mContinueBtn.setTag("bold");

			mCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							// The preference key is fixed, so the last slide writes the same flag
							// whatever its own key is. The stored value follows every toggle, not
							// just the state when continue is pressed.
							Globals.getPreferences().storeBooleanValueForKey(
									"welcomeslides3.checkbox", isChecked);
						}
					});

			mContinueBtn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// finish() removes the welcome slides, so Back from the main activity does not
					// return to them. overridePendingTransition is called after both, so the fade
					// applies to this switch.
					Intent intent = new Intent(getActivity(), ActivityClassProvider.getMainActivityClass(getContext()));
					startActivity(intent);
					getActivity().finish();
					getActivity().overridePendingTransition(R.anim.fade_in,
							R.anim.fade_out);

				}
			});

		} else {

			mCheckBoxWithBtnContainer.setVisibility(View.GONE);

		}

		// Runs once over the whole inflated tree, after every text, tag and visibility above has
		// been set.
		Utils.updateFonts(view);

		return view;
	}

}
