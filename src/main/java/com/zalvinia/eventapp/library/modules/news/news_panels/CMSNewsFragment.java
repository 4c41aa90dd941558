/*
 * Shows CMS news either as a sorted, sticky-header list or as a single item's HTML detail view,
 * chosen by the serialized Configuration in the fragment arguments. onCreateView reads that
 * configuration and inflates one of two layouts into a single ViewStub, so only one mode exists
 * per view. The list uses NewsListAdapter, optionally wrapped so a swipe shares an item, and a tap
 * opens the item in another activity. Sharing in both modes goes through shareNews, which fills
 * placeholder templates once CMSSharingInformationLoader calls back.
 */
package com.zalvinia.eventapp.library.modules.news.news_panels;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.zalvinia.eventapp.library.ActivityClassProvider;
import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItem;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItemDao;
import com.zalvinia.eventapp.library.dao_entities_gen.NewsItem;
import com.zalvinia.eventapp.library.dao_entities_gen.NewsItemDao;
import com.zalvinia.eventapp.library.globals.EventWebViewClient;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.common.DetailsWebView;
import com.zalvinia.eventapp.library.sharing.AndroidIntentSharing;
import com.zalvinia.eventapp.library.sharing.CMSSharingInformationLoader;
import com.zalvinia.modules.awlcommonslib.UI.swipe_to_action_listview.SwipeActionAdapterWrapper;
import com.google.common.collect.ComparisonChain;

import java.io.File;
import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;

import org.joda.time.DateTime;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;
import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

public class CMSNewsFragment extends Fragment {

    private ViewStub mContentViewStub;
    private Configuration mConfiguration;

    /**
     * Passed as the fragment's serializable argument; a null newsItemId means list mode, a
     * non-null one means detail mode for that item.
     */
    public static class Configuration implements Serializable {
        public static final String SerializationKey = "CMSNewsFragmentConfiguration";

        public Long newsItemId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.news_panel_cms, container, false);

        mContentViewStub = (ViewStub) v.findViewById(R.id.stub_import);

        mConfiguration = (Configuration) getArguments().getSerializable(Configuration.SerializationKey);
        // If the configured id no longer matches a stored item, the stub is never inflated and the
        // panel stays empty.
        if (mConfiguration.newsItemId != null) {
            NewsItem newsItem = Globals.getDaoSession().getNewsItemDao().queryBuilder().where(NewsItemDao.Properties.Id.eq(mConfiguration.newsItemId)).unique();
            if (newsItem != null) {
                loadNewsDetails(newsItem);
            }
        } else {
            List<NewsItem> newsItems = Globals.getDaoSession().getNewsItemDao().queryBuilder().where(NewsItemDao.Properties.FestivalId.eq(Utils.getFestival().getId())).list();

            // Active breaking items (flagged breaking, with visibleFrom before now and visibleTo
            // after now) sort ahead of all others; within each group rhs is compared to lhs on
            // getDateTime, reversing natural order so larger values come first. NewsListAdapter
            // relies on this grouping, since its header ids put every active breaking item in one
            // section.
            Collections.sort(newsItems, new Comparator<NewsItem>() {
                @Override public int compare(NewsItem lhs, NewsItem rhs) {
                    return ComparisonChain.start()
                            .compareTrueFirst(lhs.getIsBreaking()
                                            && new DateTime(Utils.getTimestampFromDotNetString(lhs.getVisibleFrom())).isBeforeNow()
                                            && new DateTime(Utils.getTimestampFromDotNetString(lhs.getVisibleTo())).isAfterNow(),
                                    rhs.getIsBreaking()
                                            && new DateTime(Utils.getTimestampFromDotNetString(rhs.getVisibleFrom())).isBeforeNow()
                                            && new DateTime(Utils.getTimestampFromDotNetString(rhs.getVisibleTo())).isAfterNow())
                            .compare(rhs.getDateTime(), lhs.getDateTime())
                            .result();
                }
            });
            loadNewsList(newsItems);
        }

        Utils.updateFonts(v);
        return v;
    }


    /**
     * Protected so a subclass can supply a different client for link handling in the detail web
     * view.
     */
    protected WebViewClient getWebViewClient() {
        return new EventWebViewClient(getActivity());
    }


    private void loadNewsDetails(final NewsItem newsItem) {
        mContentViewStub.setLayoutResource(R.layout.news_details_view);
        View view = mContentViewStub.inflate();

        DetailsWebView webView = (DetailsWebView) view.findViewById(R.id.details_wv);
        TextView dateTV = (TextView) view.findViewById(R.id.date_tv);
        TextView titleTV = (TextView) view.findViewById(R.id.title_tv);
        View shareContainer = view.findViewById(R.id.share_news);

        webView.setWebViewClient(getWebViewClient());
        webView.setBackgroundColor(Color.TRANSPARENT);

        // Builds the locale's LONG date pattern and appends " | HH:mm", giving text shaped like
        // "<long date> | 14:30"; the formatter is pinned to GMT so the shown time is the stored
        // timestamp's GMT time.
        Locale currentLocale = new Locale(Globals.getPreferences().getLanguage().toUpperCase());
        String pattern = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.LONG, currentLocale)).toPattern();

        SimpleDateFormat dateFormatter = new SimpleDateFormat(pattern + " | HH:mm", currentLocale);
        dateFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        Long timestamp = Utils.getTimestampFromDotNetString(newsItem.getDateTime());
        String dateString = dateFormatter.format(timestamp);
        dateTV.setText(dateString);
        titleTV.setText(newsItem.getTitle());

        InfoItem cssItem = Globals.getDaoSession().getInfoItemDao().queryBuilder().where(
                InfoItemDao.Properties.Key.eq("css"),
                InfoItemDao.Properties.FestivalId.eq(Utils.getFestival().getId())
        ).unique();

        // Without a "css" info item for the current festival, the page links to news.css relative
        // to the loaded document.
        String css = "<link rel=\"stylesheet\" type=\"text/css\" href=\"news.css\" />";
        if (cssItem != null) {
            // The font family name is the font file name cut at its first dot, so a FONT_REGULAR
            // of "fonts/Body.ttf" yields family "Body", referenced from android_asset.
            String fontFamilyName = new File(Globals.getAppConstants().FONT_REGULAR).getName().replaceAll("\\..*$", "");
            String fontcss = String.format("@font-face{font-family:\"%s\"; src:url('file:///android_asset/%s');}", fontFamilyName, Globals.getAppConstants().FONT_REGULAR);
            // remove surrounding comment blocks
            css = String.format("<style type=\"text/css\">%s</style>", fontcss + " " + cssItem.getHtml().replaceAll("(^<!--)|(-->$)", ""));
        }

        // Wraps the item's HTML in a minimal page whose viewport disables zoom, with the chosen
        // style or link inside head.
        String html = String.format("<html><head><meta name=\"viewport\" content=\"width=device-width, user-scalable=no\"/>%s</head><body><div class=\"newsText\">%s</div></body></html>", css, newsItem.getHtml());
        webView.loadHtmlDataURL(html);

        if (getResources().getBoolean(R.bool.SHARE_CMSNEWS_ENABLED)) {
            shareContainer.setVisibility(View.VISIBLE);
        } else {
            shareContainer.setVisibility(View.GONE);
        }

        // The listener is attached even when sharing is disabled, but the container is then GONE
        // and cannot be tapped.
        shareContainer.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                shareNews(newsItem.getId());
            }
        });
    }

    /**
     * Protected factory hook; when sharing is enabled, loadNewsList casts its result to
     * BaseAdapter, so an override must return a BaseAdapter subclass.
     */
    protected StickyListHeadersAdapter createNewsAdapter(Activity activity, List<NewsItem> data) {
        return new NewsListAdapter(activity, data);
    }

    private void loadNewsList(final List<NewsItem> newsItems) {
        mContentViewStub.setLayoutResource(R.layout.news_list_view);
        View view = mContentViewStub.inflate();

        StickyListHeadersListView listView = (StickyListHeadersListView) view.findViewById(R.id.simple_hierarchy_lv);

        StickyListHeadersAdapter newsListAdapter = createNewsAdapter(getActivity(), newsItems);
        if (getResources().getBoolean(R.bool.SHARE_CMSNEWS_ENABLED)) {

            // The wrapper adds a swipe-to-reveal action on each row; hasActions returns true for
            // every position.
            newsListAdapter = new SwipeActionAdapterWrapper((BaseAdapter) newsListAdapter).setSwipeActionListener(new SwipeActionAdapterWrapper.SwipeActionListener() {
                @Override public boolean hasActions(int position) {
                    return true;
                }   // All items have actions.

                // Positions index into newsItems, the same list the adapter shows, so a left swipe
                // (direction -1) shares that row's item; other directions are ignored.
                @Override public void onAction(int[] position, int[] direction) {
                    for (int i = 0; i < position.length; i++) {
                        int dir = direction[i];
                        int pos = position[i];
                        switch (dir) {
                            case -1:
                                shareNews(newsItems.get(pos).getId());
                                break;
                        }
                    }
                }
            }).addAction(-1, R.layout.news_list_item_left_swipe_action)
                    .setSwipeDistance((int) getActivity().getResources().getDimension(R.dimen.swipe_action_width))
                    .setListView(listView);
        }

        listView.setAdapter(newsListAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The id comes from NewsListAdapter.getItemId, which is the news item's database
                // id, so the target activity receives a route such as "news/42".
                Intent intent = new Intent(getActivity(), ActivityClassProvider.getAuxActivityClass(getActivity()));
                intent.putExtra("navigate_to", "news/" + id);
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
    }


    public void shareNews(long newsId) {
        // Subject and text are built inside the callback, so nothing is shared until the loader
        // delivers the title and URL.
        CMSSharingInformationLoader.loadSharingInformation("newsItem", newsId, null, new CMSSharingInformationLoader.Callback() {
            @Override public void onSharingInformationReady(CMSSharingInformationLoader.SharingInformation sharingInformation) {
                String subject = getString(R.string.NEWS_SHARING_SUBJECT);
                // quoteReplacement keeps a "$" or "\" inside a title or URL from being read as a
                // group reference by replaceAll, and checkNull turns a missing value into an empty
                // string.
                subject = subject.replaceAll("\\$NEWS\\$", Matcher.quoteReplacement(checkNull(sharingInformation.title)));
                subject = subject.replaceAll("\\$FESTIVAL\\$", Matcher.quoteReplacement(checkNull(Utils.getFestival().getName())));

                // The body template has four placeholders, news title, festival name, Twitter
                // hashtag and share URL, while the subject uses only the first two.
                String text = getString(R.string.NEWS_SHARING_TEXT_TWITTER);
                text = text.replaceAll("\\$NEWS\\$", Matcher.quoteReplacement(checkNull(sharingInformation.title)));
                text = text.replaceAll("\\$FESTIVAL\\$", Matcher.quoteReplacement(checkNull(Utils.getFestival().getName())));
                text = text.replaceAll("\\$HASHTAG\\$", Matcher.quoteReplacement(checkNull(Utils.getFestival().getTwitterHashtag())));
                text = text.replaceAll("\\$SHARE_URL\\$", Matcher.quoteReplacement(checkNull(sharingInformation.url)));
                AndroidIntentSharing.shareText(getActivity(), subject, text);

                Utils.registerApplicationEvent("Sharing", "Intent", "news/" + sharingInformation.title, 0l);
            }
        });
    }

    /**
     * Maps null to "" so the replaceAll calls above never receive null.
     */
    protected String checkNull(String string) {
        return string == null ? "" : string;
    }
}
