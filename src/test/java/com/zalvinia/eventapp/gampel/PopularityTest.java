/*
 * Checks popularity ordering end to end. Subscriptions from several fake devices are posted to the
 * stub server, Updater pulls the counts into the user-content Realm, and the program list sorted
 * by popularity must rank the items and show each row's count. counted() is the polling condition
 * that gates the UI checks, because the update runs asynchronously.
 */
package com.zalvinia.eventapp.gampel;

import com.zalvinia.eventapp.library.data.realm_models.SubscriptionCount;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Updater;
import com.zalvinia.eventapp.library.networking.EventWebRequestsEngine;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Program by popularity: the server's subscription counts, through Updater into Realm, shown by the list. */
@RunWith(RobolectricTestRunner.class)
public class PopularityTest {

    /**
     * Opens and closes its own Realm on every call because it is polled repeatedly. The data is
     * ready when the programitem row holds three ids, one for each distinct item subscribed (4, 5
     * and 99).
     */
    private static boolean counted() {
        Realm realm = Globals.getUserContentRealm();
        SubscriptionCount c = realm.where(SubscriptionCount.class).equalTo("entity", "programitem").findFirst();
        boolean done = c != null && c.getIds().size() == 3;
        realm.close();
        return done;
    }

    @Test
    public void popularItemsComeFirstWithTheirCounts() throws Exception {
        AppDriver.serve(Paths.get("stubs/server/content/content.json"));
        AppDriver app = new AppDriver();
        app.start();
        // other visitors mark Steinschlag (item 4) twice, Nordwand (item 5) once, and item 99, which this
        // app's content lacks, three times
        EventWebRequestsEngine engine = EventWebRequestsEngine.getInstance(app.current);
        // Each pair is a device and an item id. IDs is sent as a single long, not as an array.
        for (String[] s : new String[][]{{"a", "4"}, {"b", "4"}, {"a", "5"}, {"a", "99"}, {"b", "99"}, {"c", "99"}}) {
            engine.subscribe(new JSONObject().put("Festival", 1).put("Device", s[0]).put("Entity", "programItem").put("IDs", Long.parseLong(s[1])));
        }
        // Lets the subscribe requests finish before the update, so the server has recorded them
        // when the counts are fetched.
        app.settle();
        Updater.updateNow();
        app.waitFor(PopularityTest::counted, 30000);

        app.open("program/main");
        app.tap("by_popularity_rb");
        String screen = app.screen();
        int first = screen.indexOf("\"Steinschlag\"");
        int second = screen.indexOf("\"Nordwand\"");
        assertTrue(screen, first > 0 && second > first);
        // each row shows its own count
        List<String> counts = new ArrayList<>();
        Matcher m = Pattern.compile("#popularity_count \"([^\"]*)\"").matcher(screen);
        while (m.find()) {
            counts.add(m.group(1));
        }
        // Item 99 has the most subscriptions but no row, so only two counts appear, in rank order:
        // 2 and then 1.
        assertEquals(screen, Arrays.asList("2", "1"), counts);
    }
}
