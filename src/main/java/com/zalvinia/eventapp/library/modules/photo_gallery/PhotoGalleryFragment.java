/*
 * Shows one gallery of the current festival as a thumbnail grid. The gallery key arrives in the
 * "data_descriptor" argument and is matched together with the festival id. A found gallery gets
 * its trimmed title shown and its photos sorted and handed to a PhotoGalleryAdapter. Otherwise the
 * header reads "Not found" and a popup names the missing key.
 */
package com.zalvinia.eventapp.library.modules.photo_gallery;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.PhotoGallery;
import com.zalvinia.eventapp.library.dao_entities_gen.PhotoGalleryDao;
import com.zalvinia.eventapp.library.dao_entities_gen.PhotoItem;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.BaseFragment;
import com.google.common.collect.ComparisonChain;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class PhotoGalleryFragment extends BaseFragment {

    private GridView mPhotoGalleryGV;
    private PhotoGalleryAdapter mPhotoGalleryAdapter;

    private TextView mTitle;
    private PhotoGallery mPhotoGallery;

    public PhotoGalleryFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_gallery, container, false);

        mTitle = (TextView) view.findViewById(R.id.header_title_tv);
        mPhotoGalleryGV = (GridView) view.findViewById(R.id.photo_gallery_gv);

        String data_descriptor = getArguments().getString("data_descriptor");

        // Key and festival id must both match. unique() returns null when nothing matches, which
        // the branch below handles.
        mPhotoGallery = Globals.getDaoSession().getPhotoGalleryDao().queryBuilder().where(PhotoGalleryDao.Properties.Key.eq(data_descriptor), PhotoGalleryDao.Properties.FestivalId.eq(Utils.getFestival().getId())).unique();
        
        if (mPhotoGallery != null) {
            mTitle.setText(mPhotoGallery.getTitle().trim());

            mPhotoGalleryAdapter = new PhotoGalleryAdapter(getActivity());
            List<PhotoItem> photoItems = mPhotoGallery.getPhotoItems();
            // Ascending by order, newest first within the same order
            Collections.sort(photoItems, new Comparator<PhotoItem>() {
                @Override
                public int compare(PhotoItem lhs, PhotoItem rhs) {
                    // For example, photos with order 0 come before order 1 whatever their time.
                    // Between two order-1 photos with dateTime 5 and 9, the one with 9 comes
                    // first, because the second comparison swaps its arguments.
                    return ComparisonChain.start()
                            .compare(lhs.getOrder(), rhs.getOrder())
                            .compare(rhs.getDateTime(), lhs.getDateTime())
                            .result();
                }
            });
            // The list is set before setAdapter, so the grid reads the full sorted list when the
            // adapter is attached.
            mPhotoGalleryAdapter.setPhotosData(photoItems);

            mPhotoGalleryGV.setAdapter(mPhotoGalleryAdapter);
        }
        else {
            mTitle.setText("Not found");
            // The grid gets no adapter in this branch, so it stays empty behind the popup.
            showPopUpMessage("Gallery with the key " + data_descriptor + " is not existing");
        }

        return view;
    }
    
    
}
