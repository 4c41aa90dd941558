/*
 * Drives the news screen under Robolectric against the stub server. It reads the visible rows of
 * the sticky-header list, swipes a row to catch the share chooser, switches to the wall tab and
 * feeds its WebViewClient load errors, then opens one item's details. The Joda clock is pinned
 * before the app starts, so whether the breaking section appears depends only on that fixed
 * instant. The @After hook returns the clock to system time because the fixed clock is static
 * state that would leak into later tests.
 */
package com.zalvinia.eventapp.gampel;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.modules.EventAuxActivity;

import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 6, news: the CMS list with its sticky headers, an item's details, sharing, swipe-to-share and the Twitter panel. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h800dp")
public class NewsTest {
    /**
     * Fixed instant for the first test; it falls inside the breaking item's window, which is why
     * [Breaking] heads the list there.
     */
    private static final long DEC_2026 = 1797206400000L;
    private final AppDriver app = new AppDriver();

    @After
    public void realTime() {
        // setCurrentMillisFixed changes JVM-wide state, so without this reset every later test
        // would run at the pinned time.
        DateTimeUtils.setCurrentMillisSystem();
    }

    /**
     * Reads only the list's current child views, so rows scrolled out of view are missing. Each
     * child adds its header in brackets when the header view exists and is not GONE, then adds its
     * title. A section's header shows only on its first row, so three rows in two sections give
     * [Breaking], title, [News], title, title.
     */
    private List<String> rows() {
        ListView list = ((StickyListHeadersListView) app.find("simple_hierarchy_lv")).getWrappedList();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View header = list.getChildAt(i).findViewById(R.id.header_tv);
            if (header != null && header.getVisibility() != View.GONE) {
                rows.add("[" + ((TextView) header).getText() + "]");
            }
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.news_title_tv)).getText().toString());
        }
        return rows;
    }

    /** The share the app started: the ACTION_SEND inside the chooser. */
    private Intent shared() {
        // The share is started after the swipe is handled, not inside dispatchTouchEvent, so this
        // polls with peek; peek leaves the intent in place, while getNextStartedActivity below
        // removes it.
        app.waitFor(() -> shadowOf(app.current).peekNextStartedActivity() != null, 10000);
        Intent chooser = shadowOf(app.current).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The real send intent is wrapped in the chooser's EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    /**
     * position is an adapter position, and subtracting getFirstVisiblePosition turns it into a
     * child index, so the row must be on screen. The gesture starts 5 px inside the right edge at
     * the row's vertical middle. It moves 30 px left every 10 ms for ten steps and lifts at t+110,
     * 300 px left of the start, which matches the last move.
     */
    private void swipeLeft(ListView list, int position) {
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        float y = row.getTop() + row.getHeight() / 2f, x = list.getWidth() - 5;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 10, MotionEvent.ACTION_MOVE, x - step * 30, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 300, y, 0));
    }

    @Test
    public void listDetailsSharingAndTwitterPanel() {
        DateTimeUtils.setCurrentMillisFixed(DEC_2026);
        AppDriver.ensureServer();
        app.start();
        app.open("news");
        assertEquals(List.of("[Breaking]", "Erste Bands bestätigt!", "[News]", "Vorverkauf gestartet", "Neuer Campingplatz"), rows());

        // Position 2 is the third item, because headers are not separate positions: the five
        // strings from rows() hold three items.
        swipeLeft(((StickyListHeadersListView) app.find("simple_hierarchy_lv")).getWrappedList(), 2);
        Intent send = shared();
        // The subject is the title joined with the festival name; the text is the title, the share
        // link with type newsItem and id 3, and the hashtag.
        assertEquals("Neuer Campingplatz - Open Air Gampel", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Neuer Campingplatz http://127.0.0.1:8089/api/shared?t=newsItem&id=3 #gampel", send.getStringExtra(Intent.EXTRA_TEXT));

        app.tap("twitter_news_rb");
        WebView wall = (WebView) app.find("twitter_wall_wv");
        assertEquals("http://127.0.0.1:8089/api/twitterWall?f=gampel", shadowOf(wall).getLastLoadedUrl());
        // the wall shows the cached page, then the web's; offline, a failed web load falls back to the cache once
        WebViewClient wallClient = shadowOf(wall).getWebViewClient();
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, wall.getSettings().getCacheMode());
        // A failed load in cache-first mode switches the wall to LOAD_NO_CACHE.
        wallClient.onReceivedError(wall, WebViewClient.ERROR_HOST_LOOKUP, "offline", shadowOf(wall).getLastLoadedUrl());
        assertEquals(WebSettings.LOAD_NO_CACHE, wall.getSettings().getCacheMode());
        // A second failure restores cache-first mode, so the mode alternates on failure.
        wallClient.onReceivedError(wall, WebViewClient.ERROR_HOST_LOOKUP, "offline", shadowOf(wall).getLastLoadedUrl());
        assertEquals(WebSettings.LOAD_CACHE_ELSE_NETWORK, wall.getSettings().getCacheMode());
        wall.loadUrl("about:blank");
        // An error reported for about:blank triggers no reload: the last loaded URL stays
        // about:blank.
        wallClient.onReceivedError(wall, WebViewClient.ERROR_HOST_LOOKUP, "offline", "about:blank");
        assertEquals("about:blank", shadowOf(wall).getLastLoadedUrl());
        // The list tab has to be active again before an item title can be tapped.
        app.tap("cms_news_rb");

        app.tap("Vorverkauf gestartet");
        assertTrue(app.current instanceof EventAuxActivity);
        String screen = app.screen();
        // The item's details must show its title and formatted date, and no action button group.
        assertTrue(screen, screen.contains("#title_tv \"Vorverkauf gestartet\"") && screen.contains("#date_tv \"20. November 2026 | 09:00\"")
                && !screen.contains("#action_rb_group"));
        // The body is loaded with loadDataWithBaseURL, so it is checked as HTML data rather than
        // as a URL.
        assertTrue(shadowOf((WebView) app.find("content_wv")).getLastLoadDataWithBaseURL().data.contains("<p>Tickets gibt es ab sofort im Vorverkauf.</p>"));
        app.find("share_news").performClick();
        // Sharing from the details builds the same text form as the swipe, here with id 2.
        assertEquals("Vorverkauf gestartet http://127.0.0.1:8089/api/shared?t=newsItem&id=2 #gampel", shared().getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void breakingOnlyWhileItsWindowLasts() {
        // One day (86400000 ms) added to a fixed instant that lies past the breaking window. With
        // no breaking item, the list shows no section headers at all.
        DateTimeUtils.setCurrentMillisFixed(1830211200000L + 86400000L);
        AppDriver.ensureServer();
        app.start();
        app.open("news");
        assertEquals(List.of("Erste Bands bestätigt!", "Vorverkauf gestartet", "Neuer Campingplatz"), rows());
    }
}
