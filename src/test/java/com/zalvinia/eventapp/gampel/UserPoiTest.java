/*
 * Takes one user POI on the map screen through creating, viewing, sharing, editing, dragging and
 * deleting it, and checks the POIs stored in the user-content Realm after each step. Markers are
 * found with MapTest.find, which this test expects to give null when no marker is shown. Drags go
 * through AppDriver.drop, and the expected coordinates are derived from the map's scroll and
 * scale.
 */
package com.zalvinia.eventapp.gampel;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.qozix.layouts.AnchorLayout;
import com.qozix.tileview.TileView;
import com.zalvinia.eventapp.library.data.realm_models.UserPoi;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.modules.map.markers.UserPoiMarker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.List;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 10, the user's own POIs: add, view, share, edit, drag and delete, kept in Realm. */
@RunWith(RobolectricTestRunner.class)
public class UserPoiTest {

    private static List<UserPoi> stored() {
        // Opens the user-content Realm, reads every stored POI and closes it again on each call.
        Realm realm = Globals.getUserContentRealm();
        List<UserPoi> all = realm.where(UserPoi.class).findAll();
        realm.close();
        return all;
    }

    @Test
    public void aPoiIsAddedViewedSharedEditedDraggedAndDeleted() throws Exception {
        AppDriver.serve(Paths.get("stubs/server/content/content.json"));
        AppDriver app = new AppDriver();
        app.start();
        app.open("map/main");
        View root = app.current.getWindow().getDecorView();
        TileView map = (TileView) MapTest.find(root, TileView.class);
        ViewGroup actions = (ViewGroup) app.find("action_buttons_container");
        // The add action is taken as the last child of the action buttons.
        actions.getChildAt(actions.getChildCount() - 1).performClick();
        app.settle();

        // a name of 1 to 20 characters can be stored
        app.tap("lower_btn");
        // "Zwischen Bar und Bühne" has 22 characters, over the limit of 20, so the save below
        // stores nothing.
        app.type("poiName", "Zwischen Bar und Bühne");
        app.tap("lower_btn");
        assertTrue(stored().isEmpty());
        app.type("poiName", "Mein Zelt");
        app.tap("lower_btn");
        UserPoi poi = stored().get(0);
        // placed at the middle of the view, the map's default position, with the icon checked first
        assertEquals(46.313, poi.getLat(), 0.0005);
        assertEquals(7.658, poi.getLon(), 0.0005);
        assertEquals("myspot", poi.getType());
        assertEquals(1, poi.getMapId());

        MapTest.find(root, UserPoiMarker.class).performClick();
        app.settle();
        assertTrue(app.screen(), app.screen().contains("#poi_title_tv \"Mein Zelt\""));
        app.find("lower_btn").performClick();
        app.waitFor(() -> shadowOf(app.current).peekNextStartedActivity() != null, 10000);
        // The started intent carries the share intent in EXTRA_INTENT, and its text holds the name
        // form-encoded as Mein+Zelt.
        Intent share = shadowOf(app.current).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT), share.getStringExtra(Intent.EXTRA_TEXT).contains("Name=Mein+Zelt&MapID=1"));

        app.tap("upper_btn");
        app.type("poiName", "Auto");
        app.tap("car");
        app.tap("lower_btn");
        assertEquals(1, stored().size());
        assertEquals("Auto", stored().get(0).getName());
        assertEquals("mycar", stored().get(0).getType());

        // a drag let go outside the map leaves the marker where it was
        assertTrue(MapTest.find(root, UserPoiMarker.class).performLongClick());
        // A drop at window point (5,5) counts as outside the map.
        app.drop(5, 5);
        assertNotNull(MapTest.find(root, UserPoiMarker.class));

        // a long press lifts the marker; the drop puts it where the drag ended
        assertTrue(MapTest.find(root, UserPoiMarker.class).performLongClick());
        // While it is lifted, the marker is not shown.
        assertNull(MapTest.find(root, UserPoiMarker.class));
        int[] corner = new int[2];
        map.getLocationInWindow(corner);
        app.drop(corner[0] + 100, corner[1] + 100);
        // Window offset 100 is turned into unscaled map pixels. The map spans 1024 pixels for 0.01
        // of longitude eastward and 0.006 of latitude southward, so with no scroll and a scale of
        // 1, x = 100 gives longitude 7.653 + 100/1024 × 0.01 ≈ 7.65398.
        double x = (map.getScrollX() + 100) / map.getScale(), y = (map.getScrollY() + 100) / map.getScale();
        assertEquals(7.653 + x / 1024 * 0.01, stored().get(0).getLon(), 0.00002);
        assertEquals(46.316 - y / 1024 * 0.006, stored().get(0).getLat(), 0.00002);
        AnchorLayout.LayoutParams at = (AnchorLayout.LayoutParams) MapTest.find(root, UserPoiMarker.class).getLayoutParams();
        // The marker is anchored at the same unscaled pixel, within one pixel.
        assertEquals(x, at.x, 1);
        assertEquals(y, at.y, 1);

        MapTest.find(root, UserPoiMarker.class).performClick();
        app.settle();
        app.tap("upper_btn");
        // Delete is confirmed in a second step after upper_btn.
        app.tap("Delete");
        assertTrue(stored().isEmpty());
        assertNull(MapTest.find(root, UserPoiMarker.class));
    }
}
