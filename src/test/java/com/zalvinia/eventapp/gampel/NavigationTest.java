/*
 * Checks navigation from the side menu into info pages and from links inside a web view. It also
 * walks back through the aux and main activities. Link handling is tested by calling the web
 * view's client directly and reading the activities it starts. Back is pressed in stages: aux
 * pages close one by one, then the main activity opens its menu, shows an exit toast and only then
 * finishes.
 */
package com.zalvinia.eventapp.gampel;

import android.app.Activity;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.zalvinia.eventapp.library.modules.EventAuxActivity;
import com.zalvinia.eventapp.library.modules.EventMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 3, navigation: menu items, links in web views open the aux activity, back in the aux and main activities. */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {

    /**
     * Sends a down and up pair of the back key to the activity, so its own key handling runs.
     */
    private static void pressBack(Activity a) {
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void menuItemsLinksAndBack() {
        AppDriver.serve(Paths.get("stubs/server/content/content.json"));
        AppDriver app = new AppDriver();
        app.start();
        app.settle();
        EventMainActivity main = (EventMainActivity) app.current;
        SlidingMenu menu = main.getSlidingMenu();
        app.tap("navigation_ib");
        assertTrue(menu.isMenuShowing());
        app.tap("Infos");
        // Choosing a menu item closes the menu.
        assertFalse(menu.isMenuShowing());
        assertTrue(app.screen(), app.screen().contains("#header_title_tv \"Infos\""));

        app.tap("Anreise");
        Activity page = app.current;
        assertTrue(page instanceof EventAuxActivity);
        WebView view = (WebView) app.find("details_wv");
        WebViewClient client = shadowOf(view).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(view, "buddy://recommend"));
        assertNull(shadowOf(page).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(view, "http://127.0.0.1:8089/api/twitterWall?f=gampel"));
        // A web link opens in a new activity whose navigate_to is "web/" followed by the URL.
        assertEquals("web/http://127.0.0.1:8089/api/twitterWall?f=gampel",
                shadowOf(page).getNextStartedActivity().getStringExtra("navigate_to"));
        assertTrue(client.shouldOverrideUrlLoading(view, "buddy://program/main"));
        app.follow();
        app.settle();
        assertTrue(app.screen(), app.current != page && app.screen().contains("#header_title_tv \"Programm\""));

        // back closes the aux activities one by one; in the main activity it opens the menu, then asks before leaving
        app.back();
        assertSame(page, app.current);
        app.back();
        assertSame(main, app.current);
        // The second back ends the info page and returns to main with the menu closed.
        assertTrue(page.isFinishing() && !menu.isMenuShowing());
        app.back();
        // In the main activity, back first opens the menu.
        assertTrue(menu.isMenuShowing());
        pressBack(main);
        // The first back press after that only shows the exit toast.
        assertEquals("Press back again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        pressBack(main);
        // A second press right after finishes the main activity.
        assertTrue(main.isFinishing());
    }
}
