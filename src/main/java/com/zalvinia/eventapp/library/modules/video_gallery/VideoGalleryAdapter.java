/*
 * Backs a list of video items. Each row shows a title, a thumbnail fetched through the shared
 * image loader and a play button that opens the video's web page with an ACTION_VIEW intent. The
 * list starts empty and is replaced as a whole by setVideosData. Rows reuse inflated views through
 * a ViewHolder kept in each view's tag.
 */
package com.zalvinia.eventapp.library.modules.video_gallery;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.VideoItem;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class VideoGalleryAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 until setVideosData. That method stores the given list itself
     * and does not notify observers, so the caller must set it before attaching the adapter or
     * refresh afterwards.
     */
    private List<VideoItem> mVideosData;
    private Context mContext;
    private LayoutInflater mInflater;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayImageOptions;

    private class ViewHolder {
        ImageView videoThumbIV;
        ImageView videoPlayBtn;
        TextView videoTitleTV;
    }

    public VideoGalleryAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mVideosData = new ArrayList<>();
        mImageLoader = Globals.getImageLoader();
        // The placeholder drawable shows until the thumbnail arrives. Loaded images are cached in
        // memory and on disk, so scrolling back does not refetch them.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_thumb_video_2x)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    public void setVideosData(List<VideoItem> data) {
        mVideosData = data;
    }

    @Override
    public int getCount() {
        return mVideosData.size();
    }

    @Override
    public VideoItem getItem(int position) {
        return mVideosData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return mVideosData.get(position).getId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final VideoItem dataItem = this.getItem(position);

        // A row is inflated only when no recycled view is passed in. Its holder goes in the tag so
        // later binds skip the findViewById lookups.
        if (convertView == null) {
            ViewHolder holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.video_gallery_item, parent, false);

            holder.videoThumbIV = (ImageView) convertView.findViewById(R.id.video_thumb_iv);
            holder.videoPlayBtn = (ImageView) convertView.findViewById(R.id.video_play_btn);
            holder.videoTitleTV = (TextView) convertView.findViewById(R.id.video_title_tv);

            convertView.setTag(holder);
        }

        ViewHolder holder = (ViewHolder) convertView.getTag();

        holder.videoTitleTV.setText(dataItem.getTitle());
        mImageLoader.displayImage(dataItem.getPreviewUrl(), holder.videoThumbIV, mDisplayImageOptions);
        // The listener is replaced on every bind, so a recycled row opens the item it currently
        // shows, captured through the final dataItem.
        holder.videoPlayBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Uri videoURI = null;
                if (dataItem.getVideoService().equalsIgnoreCase("youtube")) {
                    videoURI = Uri.parse("http://www.youtube.com/watch?v=" + dataItem.getVideoId());
                } else if (dataItem.getVideoService().equalsIgnoreCase("vimeo")) {
                    videoURI = Uri.parse("http://www.vimeo.com/" + dataItem.getVideoId());
                }

                if (videoURI != null) {
                    // The activity is started from the adapter's context, and ACTION_VIEW lets the
                    // system pick an app or browser for the URI.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, videoURI));
                }
            }
        });

        // Fonts are reapplied on every bind, including recycled rows.
        Utils.updateFonts(convertView);

        return convertView;
    }

}
