package com.zalvinia.eventapp.library.modules;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItem;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItemDao;
import com.zalvinia.eventapp.library.events.MenuActivityEvent;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.navigation.EventLinksResolver;
import com.zalvinia.modules.awlcommonslib.utils.OSUtils;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;

import java.util.List;

/**
 * Hosts the sliding side menu (a MenuFragment behind) and a content frame whose fragment is chosen
 * by link; the content fragment's tag is the link it was opened with.
 */
public class EventMainActivity extends BaseActivity
{
	private MenuFragment	mMenuFragment;

	private Fragment		mContent;

	private View			mAlertV;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The theme is applied only when a style exists, and before setContentView so the inflated
		// layouts use it.
		Style style = Globals.getStyle();
		if (style != null)
		{
			setTheme(style.getMenuActivityTheme(Globals.getAppConstants()
					.getFestivalKey()));

		}

		setContentView(R.layout.event_activity_main_container);
		setBehindContentView(R.layout.menu_frame);

		// setup alert view
		mAlertV = findViewById(R.id.alerts_container);
		Utils.updateFonts(mAlertV); // setup font as we don't call
									// onCreateView
		mAlertV.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mAlertV.setVisibility(View.GONE);
			}
		});

		// customize the SlidingMenu
		getSlidingMenu().setSlidingEnabled(true);
		// The menu can be dragged open only from the screen-edge margin, not from anywhere on the
		// content.
		getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

		mMenuFragment = new MenuFragment();
		// onResume reads this fragment's menu items, which it loads in its own onCreateView.
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, mMenuFragment).commit();

		SlidingMenu sm = getSlidingMenu();
		sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		sm.setShadowWidthRes(R.dimen.shadow_width);
		sm.setShadowDrawable(R.drawable.shadow);
		sm.setBehindScrollScale(0.25f);
		sm.setFadeDegree(0.25f);

		// hide keyboard in case it is visible
		getSlidingMenu().setOnOpenListener(new SlidingMenu.OnOpenListener()
		{
			@Override
			public void onOpen()
			{
				OSUtils.hideSoftwareKeyboard(EventMainActivity.this);
			}
		});

		// restore the previously shown content fragment
		if (savedInstanceState != null)
		{
			// Restoring mContent keeps onResume from replacing the restored screen with the first
			// menu item.
			mContent = getSupportFragmentManager().getFragment(savedInstanceState, "mContent");
		}

		// when the activity is called from a deep link
		if (getIntent().getExtras() != null && getIntent().getExtras().getString("navigate_to") != null)
		{
			String navigate_to = getIntent().getExtras().getString("navigate_to");
			navigateToExternal(navigate_to);
		}
	}

	/**
	 * When nothing is shown yet, the first menu item is opened without posting a menu event; an
	 * empty menu leaves the content frame empty.
	 */
	@Override
	public void onResume()
	{
		super.onResume();

		// switch to first item if no content item has been instantiated and menu
		// items have be provided
		if (mContent == null)
		{
			if (mMenuFragment.getMenuItems().size() > 0)
			{
				InfoItem item = mMenuFragment.getMenuItems().get(0);

				switchContent(item.getLink(), item.getTitle(), false);

				// setup menu item to be active
				mMenuFragment.setCurrentSelectedMenuItem(item.getId());
			}
		}
	}

	@Override
	public void onUpdateReceived()
	{
		mMenuFragment.onUpdateReceived();
	}

	@Override
	public void onConnectivityStatusChanged(boolean isConnected)
	{
		if (mAlertV != null)
		{
			// The offline alert shows while disconnected; tapping it hides it until the next
			// status change.
			mAlertV.setVisibility(isConnected ? View.GONE : View.VISIBLE);
		}
	}

	// save the content fragment only if it is attached
	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// putFragment accepts only fragments currently in this manager, so a detached or missing
		// fragment is skipped.
		if (mContent != null && mContent.isAdded())
		{
			getSupportFragmentManager().putFragment(outState, "mContent", mContent);
		}
	}

	/**
	 * The item is looked up by the link without its query, e.g. "a/b?x=1" finds "a/b", but the
	 * full link is used as the tag. With no match, nothing changes.
	 */
	public void navigateToExternal(String link)
	{
		Log.v("EventMainActivity", "Processing external link: " + link);

		// search for such info item
		List<InfoItem> infoItems = Globals.getDaoSession()
				.getInfoItemDao().queryBuilder()
				.where(InfoItemDao.Properties.Link.eq(link.split("\\?")[0])).list();

		if (infoItems.size() > 0)
		{
			InfoItem item = infoItems.get(0);

			switchContent(link, item.getTitle(), false);

			// setup menu item to be active
			mMenuFragment.setCurrentSelectedMenuItem(item.getId());
		}

	}

	// show the fragment resolved for the given link in the content frame
	private boolean switchContent(String fragmentTag, String screenTitle, boolean isFiredFromMenu)
	{
		boolean result = false;

		// don't switch to the fragment if its tag is the same as the fired
		// fragment tag
		if (mContent == null || mContent.getTag() == null || !mContent.getTag().split("\\?")[0].equals(fragmentTag))
		{
			FragmentManager fragmentManager = getSupportFragmentManager();
			// Reuses a fragment the manager still holds under this tag, e.g. one on the back
			// stack.
			Fragment fragment = fragmentManager.findFragmentByTag(fragmentTag);

			if (fragment == null)
			{
				try
				{
					EventLinksResolver navData = Globals.getEventLinksResolver().getNavigationData(fragmentTag);

					// A link with no controller returns false and leaves the content unchanged;
					// onMenuItemClick reports this as a failed click.
					if (navData.getController() == null)
					{
						return result;
					}

					// The controller class is created through its no-argument constructor.
					mContent = navData.getController().newInstance();

					// setup fragment descriptors,screen_title to gather
					// fragment by it in BaseFragment
					Bundle bundle = new Bundle();

					bundle.putString("data_descriptor", navData.getDataDescriptor());
					bundle.putString("configuration_descriptor",
							navData.getConfigurationDescriptor());
					bundle.putString("screen_title", screenTitle);
					bundle.putString("controller_name", navData.getControllerName());

					mContent.setArguments(bundle);

				}
				catch (InstantiationException e)
				{
					e.printStackTrace();
				}
				catch (IllegalAccessException e)
				{
					e.printStackTrace();
				}
			}
			else
			{
				mContent = fragment;
			}

			// The event is posted before the new fragment is committed.
			if (isFiredFromMenu)
			{
				// currentSelectedMenuItem info will be
				// broadcasted from this event and received in all fragments
				Globals.getEventBus().post(new MenuActivityEvent(MenuActivityEvent.Message.NEW_MENU_ITEM_SELECTED));
			}

			// Every switch but the first, into an empty content frame, becomes a back stack entry.
			FragmentTransaction transaction = fragmentManager.beginTransaction().replace(R.id.content_frame, mContent, fragmentTag);
			if (fragmentManager.findFragmentById(R.id.content_frame) != null)
			{
				transaction.addToBackStack(null);
			}
			transaction.commit();

			// update with the last opened fragment
			getIntent().putExtra("navigate_to", fragmentTag);
		}

		return true;
	}

	/**
	 * Returns false only when a non-null item could not be opened. A null item skips the switch;
	 * if the menu is open and isMenuShouldSwitch is set, it closes 50 ms later.
	 */
	public boolean onMenuItemClick(InfoItem menuItem, boolean isMenuShouldSwitch)
	{
		boolean result = true;

		if (menuItem != null && !switchContent(menuItem.getLink(), menuItem.getTitle(), true))
		{
			result = false;
		}
		else if (getSlidingMenu().isMenuShowing() && isMenuShouldSwitch)
		{
			// when menuItem is null - the activity has been created from the
			// deep link otherwise - it has been triggered by the one of menu
			// item click

			Handler handler = new Handler();
			// new Handler() binds to the calling thread's looper, so this is expected to run on
			// the UI thread.
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run()
				{
					getSlidingMenu().showContent();
				}
			}, 50);
		}

		return result;
	}

	/**
	 * Back is always consumed. With the menu closed, the fragment handles it first, otherwise the
	 * menu opens; with the menu open, normal back handling runs.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		boolean handled = false;

		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (!getSlidingMenu().isMenuShowing())
			{
				if (!backInFragment())
				{
					getSlidingMenu().showMenu();
				}
			}
			else
			{
				super.onBackPressed();
				// a popped back stack entry shows the screen before it again
				mContent = getSupportFragmentManager().findFragmentById(R.id.content_frame);
			}

			handled = true;
		}
		else
		{
			handled = super.onKeyUp(keyCode, event);
		}

		return handled;
	}

	private boolean backInFragment()
	{
		boolean handled = false;

		if (mContent != null && mContent instanceof FragmentBackListener)
		{
			// let the content fragment handle the back press first
			handled = ((FragmentBackListener) mContent).onBackPressed();
		}

		return handled;
	}
}
