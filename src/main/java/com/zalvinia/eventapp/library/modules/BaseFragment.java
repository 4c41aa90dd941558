/*
 * Base fragment that ties a screen to shared app services: onCreate opens the user-content Realm
 * and registers on the event bus, and onDestroy releases both. Once the activity exists, it wires
 * the navigation button and picks an advertisement banner from the database for the screen's
 * locations. onResume reports a screen view and shows the banner only if its interval has passed
 * since it was last shown; onPause stores the show time when the banner was visible. Screen
 * identity comes from argument strings such as the controller name and data descriptor, which also
 * build the ad locations.
 */
package com.zalvinia.eventapp.library.modules;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvinia.eventapp.library.ActivityClassProvider;
import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.Advertisement;
import com.zalvinia.eventapp.library.dao_entities_gen.AdvertisementDao;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.networking.EventUrlFormatter;
import com.zalvinia.modules.awlcommonslib.UI.ScalingGifView;
import com.zalvinia.modules.awlcommonslib.utils.OSUtils;
import com.google.android.gms.wearable.MessageEvent;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

import de.greenrobot.dao.query.QueryBuilder;

import io.realm.Realm;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.joda.time.DateTime;
import org.joda.time.Seconds;

public class BaseFragment extends Fragment implements FragmentBackListener {

    /**
     * Opened in onCreate and closed in onDestroy; subclasses should only use it between those two
     * calls.
     */
    protected Realm mUserContentRealm;

    /**
     * Ad chosen by initAdvertisement; stays null when no ad matches, which makes
     * resumeAdvertisement and pauseAdvertisement do nothing.
     */
    private Advertisement mAdvertisementData;
    private ScalingGifView mBanner;

    @Override
    public void onCreate(Bundle savedInstanceBundle) {

        super.onCreate(savedInstanceBundle);  // Always call the superclass first

        // The Realm is held until onDestroy, where it is closed.
        mUserContentRealm = Globals.getUserContentRealm();

        Globals.getEventBus().register(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mUserContentRealm.close();
        Globals.getEventBus().unregister(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);

        // add navigation button
        initNavigationButton();

        initAdvertisement();
    }

    @Override
    public void onResume() {

        super.onResume();

        sendScreenViewEvent();

        resumeAdvertisement();

    }

    @Override
    public void onPause() {

        super.onPause();

        pauseAdvertisement();

    }

    @Override
    public boolean onBackPressed() {
        // back is not handled by the fragment by default
        return false;
    }

    protected void initNavigationButton() {
        View rootView = getView();

        if(rootView != null) {
            ImageButton actionbarNavigationIb = (ImageButton) getView().findViewById(R.id.navigation_ib);

            if(actionbarNavigationIb != null) {

                // show the up button when hosted in the aux activity
                if (getActivity() instanceof EventAuxActivity) {
                    // The same button shows an up arrow in the auxiliary activity, where a click
                    // acts as back rather than opening a menu.
                    actionbarNavigationIb.setImageResource(R.drawable.actionbar_up_button);
                }

                actionbarNavigationIb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        OSUtils.hideSoftwareKeyboard(getActivity());

                        // In the main activity the button toggles the sliding menu; elsewhere it
                        // triggers the activity's back handling, which in EventAuxActivity first
                        // offers the press to the content fragment.
                        if (getActivity() instanceof EventMainActivity) {
                            ((EventMainActivity) getActivity()).getSlidingMenu().toggle();
                        } else {
                            getActivity().onBackPressed();
                        }
                    }
                });

            }
        }
    }

    protected void sendScreenViewEvent() {
        // Example: language "en", controller "lineup" and header "Bands" give "en/lineup/Bands".
        String screenFullName = Globals.getPreferences().getLanguage() + "/" + getControllerName() + "/" + getScreenName();
        Utils.registerApplicationScreenView(screenFullName);
    }

    /**
     * Falls back to an empty string when the view or the header text view is absent.
     */
    protected String getScreenName() {
        String screenName = "";
        View rootView = getView();
        if (rootView != null) {
            TextView headerTV = (TextView) rootView.findViewById(R.id.header_title_tv);
            if (headerTV != null)
                screenName = (String) headerTV.getText();
        }
        return screenName;
    }

    public Realm getUserContentRealm() {
        return mUserContentRealm;
    }

    /**
     * Each argument getter returns null when the fragment has no arguments or the key is missing;
     * EventAuxActivity fills these keys when it creates the fragment.
     */
    public String getDataDescriptor() {
        String dataDescriptor = null;
        Bundle args = getArguments();
        if (args != null) {
            dataDescriptor = args.getString("data_descriptor");
        }
        return dataDescriptor;
    }

    public String getConfigurationDescriptor() {
        String dataConfiguration = null;
        Bundle args = getArguments();
        if (args != null) {
            dataConfiguration = args.getString("configuration_descriptor");
        }
        return dataConfiguration;
    }

    public String getScreenTitle() {
        String screenTitle = null;
        Bundle args = getArguments();
        if (args != null) {
            screenTitle = args.getString("screen_title");
        }
        return screenTitle;
    }

    public String getControllerName() {
        String controllerName = null;
        Bundle args = getArguments();
        if (args != null) {
            controllerName = args.getString("controller_name");
        }
        return controllerName;
    }

    protected void initAdvertisement() {

        View rootView = getView();
        if (rootView != null) {
            // check if advertisements container exists
            int advertisementContainerId = getAdvertisementContainerId();

            // A subclass can return zero or a negative id to skip ads for its screen.
            if (advertisementContainerId > 0) {

                ViewGroup advertisementsContainer = (ViewGroup) getView().findViewById(advertisementContainerId);

                if (advertisementsContainer != null) {

                    String[] locationArray = getAdvertisementLocationArray();

                    // check if there are any pages to search for
                    if(locationArray != null && locationArray.length != 0) {

                        // get advertisement data from DB
                        QueryBuilder<Advertisement> queryBuilder = Globals.getDaoSession().getAdvertisementDao().queryBuilder();

                        // With two locations, ads for either the specific page or the controller
                        // in general match; a null first entry leaves nothing to query, so the
                        // method returns.
                        if (locationArray.length >= 2 && locationArray[0] != null && locationArray[1] != null) {
                            queryBuilder.whereOr(AdvertisementDao.Properties.Location.eq(locationArray[0]), AdvertisementDao.Properties.Location.eq(locationArray[1]));
                        } else if (locationArray.length >= 1 && locationArray[0] != null) {
                            queryBuilder.where(AdvertisementDao.Properties.Location.eq(locationArray[0]));
                        } else {
                            return;
                        }

                        // retrieve data
                        List<Advertisement> advertisements = queryBuilder.list();

                        // filter for festival
                        advertisements = Lists.newArrayList(Collections2.filter(advertisements, new Predicate<Advertisement>() {
                            @Override
                            public boolean apply(Advertisement input) {
                                // Keeps only ads that belong to the current festival.
                                return input.getFestivalId().equals(Utils.getFestival().getId());
                            }
                        }));

                        // select ad to show - ideally the one that was last shown most in the past
                        if (advertisements.size() > 0) {
                            // Default pick, kept when no ad is past its interval.
                            mAdvertisementData = advertisements.get(0);

                            // time we last times this add was shown in seconds
                            DateTime now = DateTime.now();
                            int score = 0;

                            for(Advertisement advertisement : advertisements)
                            {
                                // Picks the ad shown longest ago among those past their interval.
                                // Example: ad A last shown 300 s ago with interval 120 scores 300;
                                // ad B shown 1000 s ago with interval 600 then replaces it with
                                // 1000.
                                int secondsBetweenNowAndLastTime = Seconds.secondsBetween(new DateTime(Globals.getPreferences().getLongValueForKey("banner_last_shown_" + advertisement.getKey())), now).getSeconds();
                                if (secondsBetweenNowAndLastTime > advertisement.getInterval() && score < secondsBetweenNowAndLastTime) {
                                    score = secondsBetweenNowAndLastTime;
                                    mAdvertisementData = advertisement;
                                }
                            }

                            // inflate banner layout
                            View.inflate(getActivity(), R.layout.advertisement, advertisementsContainer);
                            // The banner view is found inside the layout just inflated into the
                            // container.
                            mBanner = (ScalingGifView) advertisementsContainer.findViewById(R.id.banner_gif_view);

                            ImageLoader mImageLoader = Globals.getImageLoader();
                            // Disk caching is needed because the listener reads the image back as
                            // a file from the disk cache, not from the loaded bitmap.
                            DisplayImageOptions mDisplayImageOptions = new DisplayImageOptions.Builder().cacheOnDisk(true).build();

                            // load and set banner image
                            if (mAdvertisementData.getImageID()!=null) {
                                String url = EventUrlFormatter.formatForUnscaledImage(mAdvertisementData.getImageID());
                                mImageLoader.loadImage(url, mDisplayImageOptions, new SimpleImageLoadingListener() {
                                    @Override
                                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                                        File f = DiskCacheUtils.findInCache(imageUri, mImageLoader.getDiskCache());
                                        mBanner.setImageURI(Uri.fromFile(f));
                                    }
                                });

                                // set ad click handler
                                mBanner.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // log the click event
                                        Utils.registerApplicationEvent("Banner", "Click/" + mAdvertisementData.getLink(), mAdvertisementData.getKey(), 1L);

                                        // navigate to link
                                        String link = mAdvertisementData.getLink();
                                        // A null or empty link means the click is only logged.
                                        if (link != null && link.length() > 0) {
                                            // The auxiliary activity reads navigate_to in
                                            // loadContentFragment and opens the fragment resolved
                                            // for the link.
                                            Intent intent = new Intent(getActivity(), ActivityClassProvider.getAuxActivityClass(getActivity()));
                                            intent.putExtra("navigate_to", link);
                                            getActivity().startActivity(intent);
                                            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            }
        }

    }

    protected int getAdvertisementContainerId() {
        // Override for fragments that do not show adds
        return R.id.advertisements_container;
    }

    // Returns an array of all the locations where an add could be retrieved - has the current url as well as a more general url (without the data descriptor)
    protected String[] getAdvertisementLocationArray() {
        // Example: controller "artists" with descriptor "42" gives {"artists/42", "artists"};
        // without a descriptor it gives {"artists"}; without a controller it gives an empty array,
        // so no ad is queried.
        String[] locationArray;
        String controllerName = getControllerName();

        // check there is a controller
        if (controllerName == null || controllerName.length() == 0) {
            locationArray = new String[0];
        } else {
            String dataDescriptor = getDataDescriptor();

            // check if there are any pages to search for
            if (dataDescriptor != null && dataDescriptor.length() != 0) {
                locationArray = new String[2];
                locationArray[0] = getControllerName() + "/" + getDataDescriptor();
                locationArray[1] = getControllerName();
            } else {
                locationArray = new String[1];
                locationArray[0] = getControllerName();
            }
        }

        return locationArray;
    }

    protected void resumeAdvertisement() {
        if (mAdvertisementData != null && mBanner != null) {
            // time we last times this add was shown in seconds
            DateTime now = DateTime.now();
            // The key per ad is shared with initAdvertisement and pauseAdvertisement, so all three
            // read and write the same last-shown time.
            DateTime lastTimeBannerShown = new DateTime(Globals.getPreferences().getLongValueForKey("banner_last_shown_" + mAdvertisementData.getKey()));

            // show the add?
            if (Seconds.secondsBetween(lastTimeBannerShown, now).getSeconds() > mAdvertisementData.getInterval()) {
                // show new banner
                mBanner.setVisibility(View.VISIBLE);

                // log show event
                Utils.registerApplicationEvent("Banner", "Show/" + mAdvertisementData.getLink(), mAdvertisementData.getKey(), 1L);
            } else {
                mBanner.setVisibility(View.GONE);
            }
        }
    }

    protected void pauseAdvertisement() {
        // store last show time
        if (mBanner != null && mBanner.getVisibility() == View.VISIBLE && mAdvertisementData != null) {
            DateTime now = DateTime.now();
            // Stored in milliseconds; readers turn it back into a DateTime to compare in seconds
            // against the interval.
            Globals.getPreferences().storeLongValueForKey("banner_last_shown_" + mAdvertisementData.getKey(), now.getMillis());
        }
    }

    /**
     * Empty by default; subclasses override it to handle message events delivered through the bus
     * registered in onCreate.
     */
    public void onEvent (MessageEvent event) {
    }

    public void showPopUpMessage(String text) {
        Toast toast = Toast.makeText(getActivity(), text, Toast.LENGTH_LONG);
        toast.show();
    }

    public <T> void readConfigurationFromDescriptor(String descriptor, T configuration) {
        try {
            // The descriptor is read as a URL query: it is prefixed with "?", percent-encoded
            // except for / ? = &, and parsed into name/value pairs. Each name must be a public
            // field of the configuration object. Example: "limit=10&showAll=true" sets a Long
            // field limit to 10 and a Boolean field showAll to true.
            List<NameValuePair> paramList = URLEncodedUtils.parse(URI.create(Uri.encode("?" + descriptor, "/?=&")), "UTF-8");
            for (NameValuePair paramKeyValue : paramList) {
                Field field = configuration.getClass().getField(paramKeyValue.getName());
                // Long and Boolean fields get parsed values; any other field type receives the raw
                // string.
                if (field.getType().equals(Long.class))
                    field.set(configuration, Long.parseLong(paramKeyValue.getValue()));
                else if (field.getType().equals(Boolean.class))
                    field.set(configuration, Boolean.parseBoolean(paramKeyValue.getValue()));
                else
                    field.set(configuration, paramKeyValue.getValue());
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            // An unknown name stops the loop at that pair, so pairs after it are not applied.
            e.printStackTrace();
        }
    }

    public List<Long> readIdsFromString(String inputString) {
        List<Long> output = new ArrayList<Long>();
        // Example: "1,x,3" gives [1, 3]; entries with spaces such as " 2" fail to parse and are
        // dropped.
        String [] ids = inputString.split(",");
        for (String id : ids) {
            try {
                output.add(Long.parseLong(id));
            } catch (NumberFormatException e) {
                // skip entries that are not numbers
            }
        }
        return output;
    }

}
