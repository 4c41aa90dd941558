/*
 * Shows one video gallery. onCreateView looks up the gallery whose key equals the fragment's data
 * descriptor and puts its trimmed title in the header. It sorts the gallery's video items by their
 * order field and passes them to a VideoGalleryAdapter behind the list view. All of this runs in
 * onCreateView, so each view creation queries the database again.
 */
package com.zalvinia.eventapp.library.modules.video_gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.VideoGallery;
import com.zalvinia.eventapp.library.dao_entities_gen.VideoGalleryDao;
import com.zalvinia.eventapp.library.dao_entities_gen.VideoItem;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.BaseFragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class VideoGalleryFragment extends BaseFragment {
    private TextView mTitle;
    private ListView mVideoGalleryLV;
    private VideoGalleryAdapter mVideoGalleryAdapter;
    private VideoGallery mVideoGallery;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.video_gallery, container, false);

        mTitle = (TextView) view.findViewById(R.id.header_title_tv);
        mVideoGalleryLV = (ListView) view.findViewById(R.id.videos_lv);

        // unique() returns the single gallery whose key matches the descriptor from BaseFragment.
        mVideoGallery = Globals.getDaoSession().getVideoGalleryDao().queryBuilder().where(VideoGalleryDao.Properties.Key.eq(getDataDescriptor())).unique();

        mTitle.setText(mVideoGallery.getTitle().trim());
        mVideoGalleryAdapter = new VideoGalleryAdapter(getActivity());
        List<VideoItem> videoItems = mVideoGallery.getVideoItems();

        // Sorts the list from getVideoItems in place by ascending order value. For example, orders
        // 3, 1, 2 become 1, 2, 3.
        Collections.sort(videoItems,new Comparator<VideoItem>() {
            @Override
            public int compare(VideoItem lhs, VideoItem rhs) {
                return lhs.getOrder().compareTo(rhs.getOrder());
            }});

        // The data is set before setAdapter, so the list's first layout already sees the items
        // without needing a change notification.
        mVideoGalleryAdapter.setVideosData(videoItems);
        mVideoGalleryLV.setAdapter(mVideoGalleryAdapter);


        Utils.updateFonts(view);
        return view;
    }

}
