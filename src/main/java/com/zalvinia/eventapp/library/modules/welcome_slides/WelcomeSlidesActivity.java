/*
 * Decides which welcome slides exist and pages through them. onCreate starts from three fixed keys
 * and drops any key after the first that has no InfoItem in the DAO. It then hands the remaining
 * list to a FragmentPagerAdapter, which creates one WelcomeSlideFragment per key and flags the
 * last position.
 */
package com.zalvinia.eventapp.library.modules.welcome_slides;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItem;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItemDao;
import com.zalvinia.eventapp.library.globals.Globals;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WelcomeSlidesActivity extends FragmentActivity {

	private ViewPager mSlidesPager;

	private WelcomeSlidesPagerAdapter mWelcomeSlidesPagerAdapter;

	// Key list
	private List<String> mWelcomeSlidesKeysList;

	@Override
	public void onCreate(Bundle savedInstanceBundle) {

		super.onCreate(savedInstanceBundle);

		setContentView(R.layout.welcome_slides);

		mSlidesPager = (ViewPager) findViewById(R.id.welcome_slides_vp);

		// Build keys list
		// (Slides after the first are kept only if they exist as InfoItem)
		mWelcomeSlidesKeysList = new ArrayList<String>();
		mWelcomeSlidesKeysList.add("welcomeslides1");
		mWelcomeSlidesKeysList.add("welcomeslides2");
		mWelcomeSlidesKeysList.add("welcomeslides3");

		// Removal goes through the iterator because removing from the list in any other way inside
		// this loop throws ConcurrentModificationException.
		Iterator<String> iterator = mWelcomeSlidesKeysList.iterator();
		while (iterator.hasNext()) {

			String key = iterator.next();

			// "welcomeslides1" is never queried or removed, so the list always holds at least one
			// key.
			if (!key.equals("welcomeslides1")) {
				InfoItem info_item = Globals.getDaoSession().getInfoItemDao().queryBuilder().where(InfoItemDao.Properties.Key.eq(key)).unique();

				if (info_item == null) {
					iterator.remove();
				}
			}

		}

		// Create adapter
		mWelcomeSlidesPagerAdapter = new WelcomeSlidesPagerAdapter(
				getSupportFragmentManager());

		// The list is complete before the adapter is attached, because getCount reads its size
		// directly.
		mSlidesPager.setAdapter(mWelcomeSlidesPagerAdapter);
	}

	private class WelcomeSlidesPagerAdapter extends FragmentPagerAdapter {

		public WelcomeSlidesPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {

			// Example: if only "welcomeslides2" is missing, the list is [welcomeslides1,
			// welcomeslides3], getCount is 2 and position 1 is the last slide. If both are
			// missing, the welcome slide itself is last and shows the continue controls.
			boolean isLastSlide = (position == getCount() - 1) ? true : false;
			return WelcomeSlideFragment
					.newInstance(mWelcomeSlidesKeysList.get(position),
							isLastSlide);
		}

		@Override
		public int getCount() {
			return mWelcomeSlidesKeysList.size();
		}
	}

}
