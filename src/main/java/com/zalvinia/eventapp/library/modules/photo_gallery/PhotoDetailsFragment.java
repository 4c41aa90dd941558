/*
 * Shows one gallery's photos full screen in a swipeable pager, starting at the photo whose id
 * arrives in the "data_descriptor" argument. The fragment loads that photo and then its gallery.
 * It sorts the gallery's photos by order and hands them to a PhotoDetailsAdapter.
 * mCurrentPhotoItem starts as the argument's photo and follows the pager's scroll events. The
 * share button and the bottom bar both act on that photo. Galleries tagged "voucher" get a
 * transparent bottom bar, no counter and no zoom.
 */
package com.zalvinia.eventapp.library.modules.photo_gallery;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvinia.eventapp.library.ActivityClassProvider;
import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.PhotoGallery;
import com.zalvinia.eventapp.library.dao_entities_gen.PhotoItem;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.BaseFragment;
import com.zalvinia.eventapp.library.networking.EventUrlFormatter;
import com.zalvinia.eventapp.library.sharing.AndroidIntentSharing;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;

public class PhotoDetailsFragment extends BaseFragment {

    private List<PhotoItem> mPhotoItems;

    private PhotoDetailsAdapter mPhotoDetailsAdapter;

    private ViewPager mViewPager;

    private ImageButton mPreviousIB, mNextIB;
    private ImageButton mShareIB;
    private TextView mTitleTV;
    private TextView mCounterTV;
    private LinearLayout mBottomBarContainer;

    /**
     * The photo that the share button and bottom bar act on. It is replaced from onPageScrolled as
     * the user swipes.
     */
    private PhotoItem mCurrentPhotoItem;
    private PhotoGallery mPhotoGallery;

    /**
     * Screen pixels. These must match PhotoDetailsAdapter's values so the share URL equals the URL
     * the image was loaded and cached under.
     */
    private int width, height;

    public PhotoDetailsFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_details, container, false);

        width = getResources().getDisplayMetrics().widthPixels;
        height = getResources().getDisplayMetrics().heightPixels;
        
        mViewPager = (ViewPager) view.findViewById(R.id.photo_gallery_vp);
        mPreviousIB = (ImageButton) view.findViewById(R.id.prev_ib);
        mNextIB = (ImageButton) view.findViewById(R.id.next_ib);
        mCounterTV = (TextView) view.findViewById(R.id.counter_tv);
        mShareIB = (ImageButton) view.findViewById(R.id.share_ib);
        mTitleTV = (TextView) view.findViewById(R.id.header_title_tv);
        mBottomBarContainer = (LinearLayout) view.findViewById(R.id.bottomBar);

        // The descriptor is a photo id. It is parsed with Long.valueOf, which throws
        // NumberFormatException on a null or non-numeric value.
        String data_descriptor = getArguments().getString("data_descriptor");

        mCurrentPhotoItem = Globals.getDaoSession().getPhotoItemDao()
                .load(Long.valueOf(data_descriptor));
        mPhotoGallery = Globals.getDaoSession().getPhotoGalleryDao().load(mCurrentPhotoItem.getGalleryId());
        mPhotoItems = mPhotoGallery.getPhotoItems();
        // Sorts the list in place, ascending by order only. Collections.sort is stable, so photos
        // with equal order keep their list sequence. The grid, by contrast, also sorts by time.
        Collections.sort(mPhotoItems, new Comparator<PhotoItem>() {
            @Override
            public int compare(PhotoItem lhs, PhotoItem rhs) {
                return lhs.getOrder().compareTo(rhs.getOrder());
            }
        });

        mTitleTV.setText(mPhotoGallery.getTitle());

        mPhotoDetailsAdapter = new PhotoDetailsAdapter(getActivity());
        mPhotoDetailsAdapter.setZoomEnabled(true);
        mPhotoDetailsAdapter.setPhotosData(mPhotoItems);
        mViewPager.setAdapter(mPhotoDetailsAdapter);
        // indexOf locates the argument's photo in the sorted list by equals, so the pager opens on
        // it rather than on the first photo.
        mViewPager.setCurrentItem(mPhotoItems.indexOf(mCurrentPhotoItem));

        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The counter is 1-based: position 0 of 12 photos shows "1/12". It and the current
                // photo update on scroll events, because onPageSelected is left empty.
                mCounterTV.setText(String.format("%1$d/%2$d", position + 1, mPhotoItems.size()));

                mCurrentPhotoItem = mPhotoItems.get(position);

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        mPreviousIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ViewPager clamps out-of-range indices, so Previous on the first page and Next on
                // the last page stay where they are.
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() - 1);
            }
        });

        mNextIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
            }
        });

        mShareIB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Rebuilds the adapter's URL to fetch the image's file from the loader's disk
                // cache. If the image is not cached yet, the file is null and the tap does
                // nothing.
                String url = EventUrlFormatter.formatForScaledImage(mCurrentPhotoItem.getId(), width, height, EventUrlFormatter.ScaledImageMode.AspectFit);
                // Shares the cached copy of the image shown in the pager
                File file = Globals.getImageLoader().getDiskCache().get(url);
                
                if (file != null) {
                    String subject = getString(R.string.PHOTO_SHARE_SUBJECT);
                    // The $ signs in the placeholder patterns are escaped for the regex.
                    // Matcher.quoteReplacement makes a festival name or hashtag containing $ or \
                    // be inserted literally, not read as a group reference.
                    subject = subject.replaceAll("\\$FESTIVAL\\$", Matcher.quoteReplacement(Utils.getFestival().getName()));

                    String text = getString(R.string.PHOTO_SHARE_TWITTER_TEXT);
                    text = text.replaceAll("\\$FESTIVAL\\$", Matcher.quoteReplacement(Utils.getFestival().getName()));
                    text = text.replaceAll("\\$HASHTAG\\$", Matcher.quoteReplacement(Utils.getFestival().getTwitterHashtag()));

                    AndroidIntentSharing.shareImage(getActivity(), subject, text, file);
                    
                }
            }
        });
        
        // The tags string must equal "voucher" exactly; a longer tag string does not match.
        if (mPhotoGallery.getTags() != null && mPhotoGallery.getTags().equals("voucher")) {
            mCounterTV.setVisibility(View.INVISIBLE);
            mBottomBarContainer.setBackgroundColor(Color.TRANSPARENT);
            mBottomBarContainer.findViewById(R.id.placeholder).setVisibility(View.VISIBLE);
            // Set before any page bitmap arrives, so voucher images end up non-zoomable, since the
            // adapter reads the flag on each delivery.
            mPhotoDetailsAdapter.setZoomEnabled(false);

            ((RelativeLayout.LayoutParams) mViewPager.getLayoutParams()).addRule(RelativeLayout.ABOVE, 0);
        }
        
        // A tap opens the current photo's link in the aux activity through the "navigate_to"
        // extra. A null or empty link makes the tap do nothing.
        mBottomBarContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCurrentPhotoItem.getLink() != null && mCurrentPhotoItem.getLink().length() > 0) {

                    Intent intent  = new Intent(getActivity(), ActivityClassProvider.getAuxActivityClass(getActivity()));
                    intent.putExtra("navigate_to", mCurrentPhotoItem.getLink());
                    getActivity().startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            }
        });
        
        // Runs after every view above is configured, so the fonts reach the whole inflated tree.
        Utils.updateFonts(view);

        return view;
    }

}
