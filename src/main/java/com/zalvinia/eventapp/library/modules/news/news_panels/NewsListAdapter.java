/*
 * Feeds NewsListAdapter rows from a list of NewsItem and groups them under two sticky headers,
 * breaking news and regular news. getView renders the date line, title, a plain-text subtitle
 * stripped from the item's HTML and a remotely loaded icon. getHeaderId decides each row's section
 * from the item's breaking flag and visibility window, and getHeaderView styles and labels the
 * header for that id. The list is kept by reference as given, so its order, set by
 * CMSNewsFragment's sort, decides how sections appear.
 */
package com.zalvinia.eventapp.library.modules.news.news_panels;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.NewsItem;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.Interval;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class NewsListAdapter extends BaseAdapter implements StickyListHeadersAdapter {

    private Activity mActivity;
    private LayoutInflater mInflater;
    private List<NewsItem> mData;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayImageOptions;

    /**
     * Keeps the caller's list itself, so swipe handlers indexing that list see the same positions
     * as this adapter.
     */
    public NewsListAdapter(Activity activity, List<NewsItem> data) {
        mData = data;
        mActivity = activity;
        mInflater = LayoutInflater.from(mActivity);
        mImageLoader = Globals.getImageLoader();
        // Shows a placeholder while an icon loads and caches loaded icons in memory and on disk,
        // so scrolling back does not refetch them.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.icn_list_placeholder)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override public int getCount() {
        return mData.size();
    }

    @Override public NewsItem getItem(int position) {
        return mData.get(position);
    }

    /**
     * Returns the news item's own id, which the list's click listener turns into a "news/<id>"
     * route.
     */
    @Override public long getItemId(int position) {
        return mData.get(position).getId();
    }

    private class ViewHolder {
        TextView overTitleTV;
        TextView titleTV;
        TextView subTitleTV;
        ImageView iconIV;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        NewsItem newsItem = getItem(position);
        ViewHolder holder;
        // View holder pattern: findViewById runs only for newly inflated rows; recycled rows reuse
        // the holder stored in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.news_list_item, parent, false);
            holder = new ViewHolder();

            holder.overTitleTV = (TextView) convertView.findViewById(R.id.news_over_title_tv);
            holder.titleTV = (TextView) convertView.findViewById(R.id.news_title_tv);
            holder.subTitleTV = (TextView) convertView.findViewById(R.id.news_sub_title_tv);
            holder.iconIV = (ImageView) convertView.findViewById(R.id.icon_iv);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // TODO: remove redundant code as is also used in CMSNewsFragment
        Locale currentLocale = new Locale(Globals.getPreferences().getLanguage().toUpperCase());
        String pattern = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.LONG, currentLocale)).toPattern();
        SimpleDateFormat dateFormatter = new SimpleDateFormat(pattern + " | HH:mm", currentLocale);
        dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        // Same format as the detail view, "<long date> | HH:mm" in GMT, placed above the title.
        Long timestamp = Utils.getTimestampFromDotNetString(newsItem.getDateTime());
        String dateString = dateFormatter.format(timestamp);
        holder.overTitleTV.setText(dateString);

        holder.titleTV.setText(newsItem.getTitle());

        String subtitle = newsItem.getHtml();
        if (subtitle != null) {
            // remove html tags and images
            Document document = Jsoup.parse(subtitle);
            // Images are removed before taking text(), which drops all remaining tags and leaves a
            // plain-text preview; a null HTML body clears the subtitle rather than keeping a
            // recycled row's text.
            document.select("img").remove();
            holder.subTitleTV.setText(document.text());
        } else {
            holder.subTitleTV.setText("");
        }

        // request the high resolution version of the icon
        mImageLoader.displayImage(Globals.getAppConstants().PREFIXED_BASE_URL + "images/icon/" + newsItem.getIcon() + "?highres=true", holder.iconIV, mDisplayImageOptions);

        Utils.updateFonts(convertView);
        return convertView;
    }

    private class HeaderViewHolder {
        TextView header;
    }

    @Override public View getHeaderView(int position, View convertView, ViewGroup parent) {
        HeaderViewHolder holder;

        // Only the new-view branch sets the tag, so the getTag() below reads a fresh holder for
        // new views and the stored one for recycled views.
        if (convertView == null) {
            holder = new HeaderViewHolder();
            convertView = mInflater.inflate(R.layout.news_list_sticky_header, parent, false);
            holder.header = (TextView) convertView.findViewById(R.id.header_tv);
            convertView.setTag(holder);
        }

        holder = (HeaderViewHolder) convertView.getTag();
        long headerId = getHeaderId(position);

        if (headerId == 0) {
            holder.header.setText(R.string.NEWS_SECTION_BREAKING);
            convertView.setBackgroundColor(mActivity.getResources().getColor(R.color.breaking_news_sticky_header_background));
            holder.header.setTextColor(mActivity.getResources().getColor(R.color.breaking_news_sticky_header_text_color));
        } else {
            holder.header.setText(R.string.NEWS_SECTION_NEWS);
            convertView.setBackgroundColor(mActivity.getResources().getColor(R.color.news_sticky_header_background));
            holder.header.setTextColor(mActivity.getResources().getColor(R.color.news_sticky_header_text_color));
        }

        // hide the regular news header when no breaking news precede it
        if (position == 0 && headerId == 1) {
            holder.header.setVisibility(View.GONE);
        } else {
            holder.header.setVisibility(View.VISIBLE);
        }

        Utils.updateFonts(convertView);
        return convertView;
    }

    /**
     * Returns 0 for a breaking item whose visibility window contains the current instant and 1
     * otherwise; the list starts a new section wherever consecutive ids differ.
     */
    @Override public long getHeaderId(int position) {
        NewsItem i = getItem(position);

        // if the breaking news is currently visible, return 0
        if (i.getIsBreaking()) {

            TimeZone server_timeZone = TimeZone.getTimeZone("Europe/Zurich");
            TimeZone utc_timeZone = TimeZone.getTimeZone("UTC");

            // Both bounds are parsed from their stored strings and passed through
            // convertTimeFromZoneToZone from Europe/Zurich to UTC before being compared with now.
            long validFrom = Utils.convertTimeFromZoneToZone(Utils.getTimestampFromDotNetString(i.getVisibleFrom()), server_timeZone, utc_timeZone);
            long validTo = Utils.convertTimeFromZoneToZone(Utils.getTimestampFromDotNetString(i.getVisibleTo()), server_timeZone, utc_timeZone);

            // Joda's Interval rejects an end before its start, so an inverted window is skipped
            // and the item falls into section 1.
            if (validFrom <= validTo) {
                Interval breakingValidityInterval = new Interval(validFrom, validTo);

                // The Interval includes its start but not its end, so a window from 10:00 to 12:00
                // yields 0 at 11:00 and 1 from 12:00 on.
                if (breakingValidityInterval.containsNow()) {
                    return 0;
                }
            }
        }
        return 1;
    }
}
