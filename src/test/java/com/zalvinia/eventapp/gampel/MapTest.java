/*
 * Checks the map screen. It finds marker views in the window's view tree and compares their layout
 * positions with coordinates from the TileView's position manager. The main test opens a link that
 * focuses a POI and expects it centred. It then moves a simulated location and checks the user
 * marker and the fly-out's distance, the share intent, a tap on a region, and the text marker's
 * "more information" link. The other tests change the served POIs and check that the fly-out and
 * markers still work.
 */
package com.zalvinia.eventapp.gampel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.qozix.layouts.AnchorLayout;
import com.qozix.tileview.TileView;
import com.zalvinia.eventapp.library.modules.map.markers.PoiMarker;
import com.zalvinia.eventapp.library.modules.map.markers.TextMarker;
import com.zalvinia.eventapp.library.modules.map.markers.UserLocationMarker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 9, the map: a link focuses a POI; markers, region, the user's position and the POI fly-out. */
@RunWith(RobolectricTestRunner.class)
public class MapTest {

    /**
     * Depth-first search that returns the first view, the root included, that is an instance of
     * kind, or null if none is. Views that are not groups skip the loop through its condition.
     */
    static View find(View v, Class<?> kind) {
        if (kind.isInstance(v)) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), kind);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    @Test
    public void aLinkedPoiIsCentredAndItsFlyOutShowsDistanceShareAndMore() {
        AppDriver.serve(Paths.get("stubs/server/content/content.json"));
        AppDriver app = new AppDriver();
        app.start();
        app.open("map/main?showPoi=info");
        View root = app.current.getWindow().getDecorView();
        TileView map = (TileView) find(root, TileView.class);
        assertNotNull(find(root, TextMarker.class));
        // the Info-Point (46.313, 7.659) is in the middle of the view
        Point info = map.getPositionManager().translate(7.659, 46.313);
        // The scaled POI position must equal the scroll offset plus half the view size within 2
        // pixels, i.e. the POI is at the centre of the view.
        assertEquals(info.x * map.getScale(), map.getScrollX() + map.getWidth() / 2.0, 2);
        assertEquals(info.y * map.getScale(), map.getScrollY() + map.getHeight() / 2.0, 2);

        LocationManager locations = (LocationManager) app.current.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).simulateLocation(AppDriver.fix(46.3135, 7.657));
        app.settle();
        AnchorLayout.LayoutParams me = (AnchorLayout.LayoutParams) find(root, UserLocationMarker.class).getLayoutParams();
        // The user marker's anchor is the translated pixel of the simulated position.
        assertEquals(map.getPositionManager().translate(7.657, 46.3135), new Point(me.x, me.y));

        find(root, PoiMarker.class).performClick();
        app.settle();
        String screen = app.screen();
        // The distance from the simulated position is shown in metres with one decimal.
        assertTrue(screen, screen.contains("#poi_title_tv \"Info-Point\"") && screen.contains("#distance \"163.8m\""));
        shadowOf(locations).simulateLocation(AppDriver.fix(46.33, 7.66));
        app.settle();
        // The farther position is shown in kilometres with one decimal.
        assertTrue(app.screen(), app.screen().contains("#distance \"1.9km\""));
        // me is the LayoutParams read before the move, so this passes only because the marker's
        // existing params were updated in place.
        assertEquals(map.getPositionManager().translate(7.66, 46.33), new Point(me.x, me.y));

        app.find("share_poi_btn").performClick();
        // The share starts later than the click, so wait until an activity is queued; peek leaves
        // it in place for the get below.
        app.waitFor(() -> shadowOf(app.current).peekNextStartedActivity() != null, 10000);
        Intent share = shadowOf(app.current).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Info-Point at Open Air Gampel", share.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text contains the share link for POI id 2.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/api/shared?t=poi&id=2"));
        app.tap("close_btn");

        // a tap on the region Zeltbuehne (46.3121, 7.6605) opens its fly-out
        Point tent = map.getPositionManager().translate(7.6605, 46.3121);
        // Screen coordinates are the map pixel times the scale, minus the scroll.
        float x = (float) (tent.x * map.getScale() - map.getScrollX()), y = (float) (tent.y * map.getScale() - map.getScrollY());
        long t = SystemClock.uptimeMillis();
        // A down and an up 50 ms apart at the same point make a tap.
        map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        app.settle();
        assertTrue(app.screen(), app.screen().contains("#poi_title_tv \"Zeltbühne\""));
        app.tap("close_btn");

        find(root, TextMarker.class).performClick();
        app.settle();
        assertTrue(app.screen(), app.screen().contains("#poi_title_tv \"Hauptbühne\""));
        app.tap("more_information_btn");
        // "More information" on the main stage leads to the program page.
        assertTrue(app.screen(), app.screen().contains("#header_title_tv \"Programm\""));
    }

    @Test
    public void aPoiWhoseImageFailsIsSharedAsText() {
        // the Info-Point's image is not on the server
        AppDriver.serve("noimage", c -> ((ObjectNode) c.path("pois").get(1)).put("imageId", 999));
        AppDriver app = new AppDriver();
        app.start();
        app.open("map/main?showPoi=info");
        find(app.current.getWindow().getDecorView(), PoiMarker.class).performClick();
        app.settle();
        app.find("share_poi_btn").performClick();
        app.waitFor(() -> shadowOf(app.current).peekNextStartedActivity() != null, 10000);
        Intent share = shadowOf(app.current).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("/api/shared?t=poi&id=2"));
    }

    @Test
    public void aPoiOfAnotherTypeAndARegionWithoutLogosLeaveTheRestOfTheMap() {
        // Empties the image ids of the third POI and adds a POI of type "icon"; the map must still
        // show the POI and text markers.
        AppDriver.serve("maptest", c -> {
            ArrayNode pois = (ArrayNode) c.path("pois");
            ((ObjectNode) pois.get(2)).put("imagesIDs", "");
            pois.addObject().put("id", 4).put("mapId", 1).put("key", "wc").put("name", "WC").put("type", "icon")
                    .put("shape", "n. def.").put("exhibitorsIds", "[]").put("imagesIDs", "[]").put("lat", 46.313).put("lon", 7.657);
        });
        AppDriver app = new AppDriver();
        app.start();
        app.open("map/main");
        View root = app.current.getWindow().getDecorView();
        assertNotNull(find(root, PoiMarker.class));
        assertNotNull(find(root, TextMarker.class));
    }
}
