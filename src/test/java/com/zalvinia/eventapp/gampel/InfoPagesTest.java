/*
 * Checks info pages through AppDriver. A parent item lists its children in their order, with an
 * icon and subtitle per row. A child without a link opens its own HTML page by id, and one with a
 * link follows it. A link to an item the festival lacks gives an empty header. The second test
 * checks that a recycled row with its subtitle hidden shows the subtitle again for the next row.
 */
package com.zalvinia.eventapp.gampel;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ObjectNode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 4, info pages: an item's children as a list in their order, the HTML page of an item without children. */
@RunWith(RobolectricTestRunner.class)
public class InfoPagesTest {

    /**
     * Returns the HTML last passed to loadDataWithBaseURL on the details web view, since pages are
     * loaded as data and not from a URL.
     */
    private static String page(AppDriver app) {
        return shadowOf((WebView) app.find("details_wv")).getLastLoadDataWithBaseURL().data;
    }

    @Test
    public void listOfChildrenAndLeafPages() {
        AppDriver.serve(Paths.get("stubs/server/content/content.json"));
        AppDriver app = new AppDriver();
        app.start();
        app.open("info/infos");
        String screen = app.screen();
        // Quoted titles are located in the screen text, so their indices give the order on screen.
        int tickets = screen.indexOf("\"Tickets\""), arrival = screen.indexOf("\"Anreise\""), camping = screen.indexOf("\"Camping\"");
        assertTrue(screen, tickets > 0 && arrival > tickets && camping > arrival && screen.contains("\"Zug, Auto, Shuttle\""));
        ListView list = (ListView) app.find("simple_hierarchy_lv");
        // Only the first row shows its icon; the second has it GONE.
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(com.zalvinia.eventapp.airbuddy_apps_library.R.id.icon_iv).getVisibility());
        assertEquals(View.GONE, list.getChildAt(1).findViewById(com.zalvinia.eventapp.airbuddy_apps_library.R.id.icon_iv).getVisibility());

        // an item without a link opens its own page by id, one with a link opens the link
        app.tap("Anreise");
        // Anreise has no link, so it opens info/ plus its id.
        assertEquals("info/20", app.current.getIntent().getStringExtra("navigate_to"));
        assertTrue(app.screen(), app.screen().contains("#header_title_tv \"Anreise\""));
        // The page has the item's heading and the color rule of the page style.
        assertTrue(page(app), page(app).contains("<h2>Anreise</h2>") && page(app).contains(".infoBody{color:#222222;}"));
        app.back();
        app.tap("Tickets");
        // Tickets carries a link, so it navigates to news/2 instead of its own page.
        assertEquals("news/2", app.current.getIntent().getStringExtra("navigate_to"));
        app.back();

        app.open("info/camping");
        assertTrue(app.screen(), app.screen().contains("#header_title_tv \"Camping\""));
        assertTrue(page(app), page(app).contains("Der Campingplatz öffnet am Mittwoch"));

        // a link to an item the festival does not have opens an empty page
        app.open("info/parking");
        // The line ends right after the header id, so the header title is empty.
        assertTrue(app.screen(), app.screen().contains("TextView #header_title_tv\n"));
    }

    @Test
    public void aRowWithoutSubtitleReusedForOneWithShowsIt() {
        // Tickets, the first row, without its subtitle
        AppDriver.serve("nosubtitle", c -> ((ObjectNode) c.path("infoItems").get(14)).remove("subtitle"));
        AppDriver app = new AppDriver();
        app.start();
        app.open("info/infos");
        ListView list = (ListView) app.find("simple_hierarchy_lv");
        View tickets = list.getChildAt(0);
        // Reuses the first row's view for row 1, which has a subtitle: the adapter must fill it in
        // and make it visible again.
        View row = list.getAdapter().getView(1, tickets, list);
        TextView subtitle = (TextView) row.findViewById(com.zalvinia.eventapp.airbuddy_apps_library.R.id.info_sub_title_tv);
        assertEquals("Zug, Auto, Shuttle", subtitle.getText().toString());
        assertEquals(View.VISIBLE, subtitle.getVisibility());
    }
}
