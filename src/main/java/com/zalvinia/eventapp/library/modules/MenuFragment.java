/*
 * Builds the sliding side menu for the current festival. loadData reads the children of the
 * "sidemenu" InfoItem, keeps those whose link resolves to a controller, and sorts them by their
 * order value; MenuItemsAdapter draws them under an advertisement header. Row clicks go to the
 * EventMainActivity captured in onAttach, and mCurrentSelectedMenuItemID drives row highlighting
 * and icons. The banner is loaded through the image loader once the list has been laid out, and
 * the header is then resized to fill the free space. onUpdateReceived repeats the data load and
 * the banner pass, then reselects content in the activity.
 */
package com.zalvinia.eventapp.library.modules;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvinia.eventapp.library.ActivityClassProvider;
import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.Advertisement;
import com.zalvinia.eventapp.library.dao_entities_gen.AdvertisementDao;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItem;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItemDao;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.networking.EventUrlFormatter;
import com.zalvinia.modules.awlcommonslib.UI.ScalingGifView;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MenuFragment extends Fragment
{
	private ListView              mMenuItemsLV;

	private ImageView             mLogoIV;

	private LinearLayout          mAdvertisementContainer;

	private ScalingGifView        mBanner;

	private MenuItemsAdapter      mMenuItemsAdapter;

	private List<InfoItem>        mMenuItems;

	private Advertisement         mAdvertisementData;

	/**
	 * Long.MIN_VALUE marks "nothing selected"; onUpdateReceived tests for a negative value to
	 * detect it, so any real id is assumed to be non-negative.
	 */
	private long                  mCurrentSelectedMenuItemID = Long.MIN_VALUE;

	private EventMainActivity mEventMainActivity;

	private View                  mMenuItemsListContainer;

	@Override
	public View onCreateView(LayoutInflater inflater, final ViewGroup container,
			Bundle savedInstanceState)
	{
		// The view is inflated without a parent. Layout params from the root element are therefore
		// not applied against the container.
		View view = inflater.inflate(R.layout.menu_content_new, null);

		// setup view
		mMenuItemsLV = (ListView) view.findViewById(R.id.cms_menu_items_lv);
		mLogoIV = (ImageView) view.findViewById(R.id.powered_by_iv);
		mMenuItemsListContainer = view.findViewById(R.id.menu_items_list_container);

		// init header for menu items list view
		mAdvertisementContainer = (LinearLayout) getLayoutInflater(savedInstanceState)
				.inflate(R.layout.advertisement_new, mMenuItemsLV, false);
		// The header goes in before setAdapter, so list position 0 is always the advertisement and
		// the first menu row is position 1, which scrollToTheFirstListItem relies on.
		mMenuItemsLV.addHeaderView(mAdvertisementContainer);

		// Load Information Items
		loadData();

		// wait for the menu items lv to be drawn on the screen and request the
		// advertisement update on layout change
		mMenuItemsLV.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
		{
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
			{
				// The listener removes itself on its first call, so each registration triggers
				// exactly one banner update after a real layout pass.
				mMenuItemsLV.removeOnLayoutChangeListener(this);
				
				updateBanner();
			}
		});

		// Add Menu Items Adapter
		mMenuItemsAdapter = new MenuItemsAdapter();
		mMenuItemsLV.setAdapter(mMenuItemsAdapter);

		if (mLogoIV != null)
		{
			mLogoIV.setOnClickListener(new View.OnClickListener()
			{
				public void onClick(View v)
				{
					String link = getResources().getString(R.string.MENU_LOGO_LINK);
					// An empty or missing link leaves the logo inert. Otherwise the link is handed
					// to the auxiliary activity under the "navigate_to" extra.
					if (link != null && link.length() > 0)
					{
						Intent intent = new Intent(getActivity(),
								ActivityClassProvider.getAuxActivityClass(getActivity()));

						intent.putExtra("navigate_to", link);

						startActivity(intent);
						getActivity().overridePendingTransition(
								R.anim.slide_in_right, R.anim.slide_out_left);
					}
				}
			});
		}

		Utils.updateFonts(view);
		return view;
	}

	public void scrollToTheFirstListItem()
	{
		// if the view contains at least one child - scroll to the first
		// element after the header
		if (mMenuItemsLV.getChildCount() >= 1)
		{
			mMenuItemsLV.post(new Runnable()
			{
				@Override
				public void run()
				{
					mMenuItemsLV.requestFocusFromTouch();
					mMenuItemsLV.setSelection(1);
				}
			});
		}
	}

	public void onUpdateReceived()
	{
		loadData();
		mMenuItemsLV.addOnLayoutChangeListener(new View.OnLayoutChangeListener()
		{
			@Override
			public void onLayoutChange(View v, int left, int top, int right,
					int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom)
			{
				mMenuItemsLV.removeOnLayoutChangeListener(this);
				// The header is reset to wrap its content before updateBanner measures heights
				// again, so a height stretched by an earlier pass does not feed into the new
				// calculation.
				mAdvertisementContainer.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
				updateBanner();
			}
		});

		// With nothing selected yet, the first item becomes selected and its content is shown.
		// Otherwise the stored id is reloaded from the database. If that row no longer exists,
		// infoItem is null and onMenuItemClick skips the content switch. Passing false keeps the
		// menu open in both cases.
		if (mCurrentSelectedMenuItemID < 0 && mMenuItems.size() > 0)
		{
			setCurrentSelectedMenuItem(mMenuItems.get(0).getId());
			if (mEventMainActivity != null)
			{
				mEventMainActivity.onMenuItemClick(mMenuItems.get(0), false);
			}
		}
		else
		{
			// Update Menu Items Adapter
			mMenuItemsAdapter.notifyDataSetChanged();
			if (mEventMainActivity != null)
			{
				InfoItem infoItem = Globals.getDaoSession()
						.getInfoItemDao().load(mCurrentSelectedMenuItemID);
				mEventMainActivity.onMenuItemClick(infoItem, false);
			}
		}
	}

	private void updateBanner()
	{
		// Only the first advertisement with location "sidemenu" is used; with none, or with no
		// image id, the banner stays unchanged.
		List<Advertisement> advertisements = Globals.getDaoSession()
				.getAdvertisementDao()
				.queryBuilder()
				.where(AdvertisementDao.Properties.Location.eq("sidemenu"))
				.list();

		if (advertisements.size() > 0)
		{
			mAdvertisementData = advertisements.get(0);

			final ImageLoader mImageLoader = Globals.getImageLoader();
			DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder()
					.cacheOnDisk(true).build();

			mBanner = (ScalingGifView) mAdvertisementContainer
					.findViewById(R.id.banner_gif_view);

			Long id = mAdvertisementData.getImageID();

			if (id != null)
			{
				String url = EventUrlFormatter.formatForUnscaledImage(id);

				mImageLoader.loadImage(url, mDisplayImageOptions,
						new SimpleImageLoadingListener()
						{
							@Override
							public void onLoadingComplete(String imageUri, View view,
									Bitmap loadedImage)
							{
								mBanner.setOnClickListener(new View.OnClickListener()
								{
									@Override
									public void onClick(View v)
									{

										// The click is logged under category "Banner" with the
										// link in the action before any navigation, so it is
										// counted even when the link is empty.
										Utils.registerApplicationEvent("Banner",
												"Click/" + mAdvertisementData.getLink(),
												mAdvertisementData.getKey(), 1L);

										String link = mAdvertisementData.getLink();

										if (link != null && link.length() > 0)
										{

											Intent intent = new Intent(getActivity(),
													ActivityClassProvider
													.getAuxActivityClass(getActivity()));

											intent.putExtra("navigate_to", link);

											getActivity().startActivity(intent);
											getActivity().overridePendingTransition(
													R.anim.slide_in_right,
													R.anim.slide_out_left);
										}
									}
								});

								// set image after loading it from cache
								File f = DiskCacheUtils.findInCache(imageUri,
										mImageLoader.getDiskCache());
								// The bitmap passed to the callback is not used; the banner reads
								// the cached file instead, which depends on cacheOnDisk(true)
								// above.
								mBanner.setImageURI(Uri.fromFile(f));

								// check whether the advertisement container
								// should fill the remaining height or take the
								// banner height
								mBanner.post(new Runnable()
								{
									@Override
									public void run()
									{
										// The free height is the container height minus the part
										// of the list that is not header. For example, a container
										// of 1000, a list of 700 and a header of 100 give 1000 -
										// (700 - 100) = 400. With a banner of 150, 400 >= 150, so
										// the header is stretched to 400. With a banner of 500,
										// the header takes 500 instead.
										int height = mMenuItemsListContainer.getHeight()
												- (mMenuItemsLV.getHeight() - mAdvertisementContainer
												.getHeight());

										if (height >= mBanner.getHeight())
										{
											mAdvertisementContainer.setLayoutParams(new AbsListView.LayoutParams(
													ViewGroup.LayoutParams.MATCH_PARENT,
													height));
										}
										else
										{
											mAdvertisementContainer.setLayoutParams(new AbsListView.LayoutParams(
													ViewGroup.LayoutParams.MATCH_PARENT,
													mBanner.getHeight()));
										}
									}
								});

								// scroll to the first list item
								scrollToTheFirstListItem();
							}
						});
			}
		}
	}

	/**
	 * loads all items for local Menu from the database
	 */
	private void loadData()
	{
		// Starting from an empty list means a missing root leaves the adapter with zero rows
		// rather than a null list.
		mMenuItems = new ArrayList<InfoItem>();

		InfoItem root = Globals.getDaoSession().getInfoItemDao()
				.queryBuilder()
				.where(InfoItemDao.Properties.Key.eq("sidemenu"),
						InfoItemDao.Properties.FestivalId.eq(Utils.getFestival()
								.getId()))
				.unique();

		if (root != null)
		{
			mMenuItems = root.getChildren();
			// filter out all info items with no corresponding controller
			mMenuItems = Lists.newArrayList(Collections2.filter(mMenuItems,
					new Predicate<InfoItem>()
					{
						public boolean apply(InfoItem input)
						{
							boolean result = false;

							String link = input.getLink();
							if (link != null)
							{
								// An item stays in the menu only when the resolver yields a
								// controller class for its link. Items without a link are dropped.
								result = Globals.getEventLinksResolver()
										.getNavigationData(link).getController() != null;
							}

							return result;
						};
					}));

			// order list items according to the order property
			Collections.sort(mMenuItems, new Comparator<InfoItem>()
			{
				public int compare(InfoItem lhs, InfoItem rhs)
				{
					// Sorts in ascending order. For example, orders 3 and 1 give 3 - 1 = 2, so the
					// item with order 3 is placed after the one with order 1.
					return lhs.getOrder().intValue() - rhs.getOrder().intValue();
				}
			});
		}
	}

	/**
	 * Local Menu Items Adapter
	 * 
	 */
	private class MenuItemsAdapter extends BaseAdapter
	{
		private LayoutInflater        mInflater;
		private ImageLoader           mImageLoader;
		private DisplayImageOptions   mDisplayImageOptions;

		public MenuItemsAdapter()
		{
			mInflater = LayoutInflater.from(getActivity());
			mImageLoader = Globals.getImageLoader();
			mDisplayImageOptions = new DisplayImageOptions.Builder()
					.cacheInMemory(true).cacheOnDisk(true).build();
		}

		@Override
		public int getCount()
		{
			return mMenuItems.size();
		}

		@Override
		public InfoItem getItem(int position)
		{
			return mMenuItems.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return mMenuItems.get(position).getId();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final InfoItem menuItem = getItem(position);

			// Set up the label view holder
			if (convertView == null)
			{
				// Child views are looked up once per inflated row and kept in the tag, so recycled
				// rows reuse them.
				convertView = mInflater.inflate(R.layout.menu_item, parent, false);
				ViewHolder holder = new ViewHolder();
				holder.title = (TextView) convertView
						.findViewById(R.id.menu_element_header_tv);
				holder.icon = (ImageView) convertView
						.findViewById(R.id.menu_element_icon_iv);
				holder.container = (LinearLayout) convertView
						.findViewById(R.id.menu_element_container);
				convertView.setTag(holder);
			}

			final ViewHolder holder = (ViewHolder) convertView.getTag();

			// Set up the menu item text
			holder.title.setText(Html.fromHtml(menuItem.getTitle()));

			// setup title and background styles according to whether the menu
			// item is active
			if (getItemId(position) == mCurrentSelectedMenuItemID)
			{
				holder.title
						.setTextColor(getResources().getColor(R.color.active_menu_fontcolor));
				holder.container
						.setBackgroundColor(getResources().getColor(
								R.color.sidebar_active_menu_item_background));
			}
			else
			{
				holder.title
						.setTextColor(getResources().getColor(R.color.inactive_menu_fontcolor));
				holder.container
						.setBackgroundColor(getResources().getColor(
								R.color.sidebar_menu_item_background));
			}

			// display hover or normal image icon
			if (getItemId(position) == mCurrentSelectedMenuItemID)
			{
				// A selected item with a positive hover image id shows that icon in place of its
				// title. The URL is the base URL followed by "images/icon/<id>?highres=true".
				// Otherwise the title text is shown and the icon is hidden.
				if (menuItem.getHoverImageId() != null
						&& menuItem.getHoverImageId() > 0)
				{
					holder.title.setVisibility(View.GONE);
					holder.icon.setVisibility(View.VISIBLE);

					mImageLoader
							.displayImage(Globals.getAppConstants().PREFIXED_BASE_URL
									+ "images/icon/" + menuItem.getHoverImageId()
									+ "?highres=true", holder.icon, mDisplayImageOptions);

				}
				else
				{
					holder.icon.setVisibility(View.GONE);
					holder.title.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				// Unselected rows follow the same rule with the normal image id.
				if (menuItem.getImageId() != null && menuItem.getImageId() > 0)
				{
					holder.title.setVisibility(View.GONE);
					holder.icon.setVisibility(View.VISIBLE);

					mImageLoader
							.displayImage(Globals.getAppConstants().PREFIXED_BASE_URL
									+ "images/icon/" + menuItem.getImageId()
									+ "?highres=true", holder.icon, mDisplayImageOptions);
				}
				else
				{
					holder.icon.setVisibility(View.GONE);
					holder.title.setVisibility(View.VISIBLE);
				}
			}

			// Menu item click
			convertView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// The selection moves only when the activity reports success. switchContent
					// returns false when the link resolves to no controller, so the previous
					// highlight stays.
					if (mEventMainActivity != null
							&& mEventMainActivity.onMenuItemClick(menuItem, true))
					{
						setCurrentSelectedMenuItem(menuItem.getId());
					}
				}
			});

			Utils.updateFonts(convertView);
			return convertView;
		}

		private class ViewHolder
		{
			TextView     title;
			ImageView    icon;
			LinearLayout container;
		}
	}

	/**
	 * Notifying the adapter redraws every visible row, so the old highlight clears and the new one
	 * appears.
	 */
	public void setCurrentSelectedMenuItem(Long id)
	{
		mCurrentSelectedMenuItemID = id;
		if (mMenuItemsAdapter != null)
		{
			mMenuItemsAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// The reference is kept only for EventMainActivity hosts. Under any other host, row clicks
		// and onUpdateReceived do not reach an activity.
		if (activity instanceof EventMainActivity)
		{
			mEventMainActivity = (EventMainActivity) activity;
		}

	}

	/**
	 * Returns the list that loadData last built; it is null until loadData has run, and each
	 * reload replaces it.
	 */
	public List<InfoItem> getMenuItems()
	{
		return mMenuItems;
	}

}
