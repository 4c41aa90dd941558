/*
 * Checks that fence entry and exit reach the server, using the request log as evidence. The log is
 * deleted before each test, so only that test's requests count. The gps test moves a simulated
 * position into the content's fence 1 and out again. It then adds a fence of an unknown type and
 * gps fences 11 to 23, the later ones from another thread while fence 11's registration is still
 * waiting for its answer on the main looper, and expects entry for the first and last of them. The
 * beacon test calls the region notifier directly.
 */
package com.zalvinia.eventapp.gampel;

import android.os.Looper;

import com.zalvinia.eventapp.library.dao_entities_gen.Fence;
import com.zalvinia.eventapp.library.fences.FencingProvidersFacade;
import com.zalvinia.eventapp.library.globals.Globals;

import org.altbeacon.beacon.Region;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fences: walking into the content's gps fence and out again is reported to the server. */
@RunWith(RobolectricTestRunner.class)
public class FencesTest {
    /**
     * The request log the test server writes, one request per line.
     */
    private static final Path LOG = Paths.get("target/cmsserver-data/requests.log");

    private static boolean reported(String fence, String event) {
        try {
            // With (?s) the leading and trailing .* may span lines, while [^\n]* keeps the fence
            // and the event on one "fence {" line. The closing quote after the id means
            // reported("1", …) does not match fence "11".
            return Files.exists(LOG) && new String(Files.readAllBytes(LOG), StandardCharsets.UTF_8)
                    .matches("(?s).*fence \\{[^\\n]*\"fence\":\"" + fence + "\"[^\\n]*\"event\":\"" + event + "\".*");
        } catch (IOException e) {
            // A log that cannot be read counts as not reported.
            return false;
        }
    }

    @Test
    public void enteringAndLeavingTheGpsFencePostsEntryAndExit() throws Exception {
        Files.deleteIfExists(LOG);
        AppDriver.serve(Paths.get("stubs/server/content/content.json"));
        AppDriver app = new AppDriver();
        app.start();
        // The fence is registered some time after the start; until then a position inside reports nothing
        for (int i = 0; i < 20 && !reported("1", "entry"); i++) {
            app.location(46.313, 7.658);
            app.waitFor(() -> reported("1", "entry"), 1500);
        }
        assertTrue(reported("1", "entry"));
        // Latitude 46.33 lies outside fence 1.
        app.location(46.33, 7.658);
        app.waitFor(() -> reported("1", "exit"), 10000);
        assertTrue(reported("1", "exit"));

        // Fences of an unknown type, then gps fences added one by one while the first is still being registered
        FencingProvidersFacade facade = Globals.getFencingProvidersFacade();
        // A fence of type "wifi" must not keep the gps fences that follow from working.
        facade.addFences(Collections.singletonList(new Fence(10L, 1L, "wifi", 46.4, 7.658, 100.0, null, null, null)));
        facade.addFences(Collections.singletonList(new Fence(11L, 1L, "gps", 46.4, 7.658, 100.0, null, null, null)));
        // Waits up to 100 × 20 ms = 2 s, until a task has been posted to the main looper.
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        // the connection is answered; the add's own answer is still to come
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Adds fences 12 to 23 one at a time from another thread while fence 11's registration is
        // unfinished.
        Thread more = new Thread(() -> {
            for (long id = 12; id <= 23; id++) {
                facade.addFences(Collections.singletonList(new Fence(id, 1L, "gps", 46.4, 7.658, 100.0, null, null, null)));
            }
        });
        more.start();
        app.waitFor(() -> !more.isAlive(), 10000);
        assertFalse(more.isAlive());
        // A condition that is never true makes this a plain 2 s wait.
        app.waitFor(() -> false, 2000);
        // The centre shared by fences 11 to 23.
        app.location(46.4, 7.658);
        app.waitFor(() -> reported("23", "entry"), 10000);
        assertTrue(reported("11", "entry") && reported("23", "entry"));
    }

    @Test
    public void aBeaconRegionWithoutIdentifiersIsReportedOnEntryAndExit() throws Exception {
        Files.deleteIfExists(LOG);
        AppDriver.serve(Paths.get("stubs/server/content/content.json"));
        // A region "3" with all three identifiers null.
        Region region = new Region("3", null, null, null);
        Globals.getBeaconRegionNotifier().didEnterRegion(region);
        Globals.getBeaconRegionNotifier().didExitRegion(region);
        // This driver is never started; it is used only for its wait.
        new AppDriver().waitFor(() -> reported("3", "exit"), 10000);
        assertTrue(reported("3", "entry") && reported("3", "exit"));
    }
}
