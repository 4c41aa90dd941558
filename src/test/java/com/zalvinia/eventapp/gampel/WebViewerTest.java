/*
 * Opens the web viewer on a local server url and checks, through Robolectric's ShadowWebView,
 * which url was loaded, how links are handled and how back walks the page history before opening
 * the side menu. It then checks the header title for a url without a screen title, and the http
 * scheme added to a CMS link that has none.
 */
package com.zalvinia.eventapp.gampel;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalvinia.eventapp.library.modules.EventMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 5, the web page viewer: loads the link's url with its query (http where it has no scheme), keeps http links, walks its pages back. */
@RunWith(RobolectricTestRunner.class)
public class WebViewerTest {

    @Test
    public void showsThePageAndGoesBackThroughIt() {
        AppDriver.serve(Paths.get("stubs/server/content/content.json"));
        AppDriver app = new AppDriver();
        app.start();
        EventMainActivity main = (EventMainActivity) app.current;
        app.open("web/http://127.0.0.1:8089/api/twitterWall?f=gampel");
        assertTrue(app.screen(), app.screen().contains("#header_title_tv \"Twitter Wall\""));
        WebView view = (WebView) app.find("details_wv");
        ShadowWebView web = shadowOf(view);
        assertEquals("http://127.0.0.1:8089/api/twitterWall?f=gampel", web.getLastLoadedUrl());

        // an http link stays in the viewer (the WebView loads it, history as the WebView keeps it), a buddy:// link opens its screen
        WebViewClient client = web.getWebViewClient();
        // False means the viewer does not take the link over, so the WebView loads it itself and
        // no activity is started.
        assertFalse(client.shouldOverrideUrlLoading(view, "http://127.0.0.1:8089/api/shared?t=news&id=2"));
        assertNull(shadowOf(main).getNextStartedActivity());
        // The shadow does not fill the history by loading, so two entries are pushed by hand,
        // which gives exactly one step back.
        web.pushEntryToHistory(web.getLastLoadedUrl());
        web.pushEntryToHistory("http://127.0.0.1:8089/api/shared?t=news&id=2");
        // True means the viewer handled the link itself, by starting an activity with the link's
        // path as navigate_to.
        assertTrue(client.shouldOverrideUrlLoading(view, "buddy://news/2"));
        assertEquals("news/2", shadowOf(main).getNextStartedActivity().getStringExtra("navigate_to"));

        app.back();
        // With history left, back goes one page back in the WebView, and the menu stays closed.
        assertEquals(1, web.getGoBackInvocations());
        assertFalse(main.getSlidingMenu().isMenuShowing());
        app.back();
        // With no step left, back does not call goBack again but opens the sliding menu.
        assertEquals(1, web.getGoBackInvocations());
        assertTrue(main.getSlidingMenu().isMenuShowing());

        // without a screen title (a link from a page) the header shows the url
        app.open("web/http://127.0.0.1:8089/api/shared?t=news&id=2");
        assertTrue(app.screen(), app.screen().contains("#header_title_tv \"http://127.0.0.1:8089/api/shared?t=news&id=2\""));
        assertEquals("http://127.0.0.1:8089/api/shared?t=news&id=2", shadowOf((WebView) app.find("details_wv")).getLastLoadedUrl());

        // a CMS link without a scheme is loaded over http
        app.open("web/www.example.com/alpengluehn");
        assertEquals("http://www.example.com/alpengluehn", shadowOf((WebView) app.find("details_wv")).getLastLoadedUrl());
    }
}
