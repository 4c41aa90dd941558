package com.zalvinia.eventapp.gampel;

import android.Manifest;
import android.content.Intent;
import android.location.Location;

import com.google.android.gms.location.Geofence;
import com.zalvinia.eventapp.library.fences.ReceiveFencesTransitionsIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fences: the content's gps fence is registered, and its transition is reported to the server. */
@RunWith(RobolectricTestRunner.class)
public class FencesTest {
    private static final Path LOG = Paths.get("target/cmsserver-data/requests.log");

    private static boolean reported() {
        try {
            return Files.exists(LOG) && new String(Files.readAllBytes(LOG), StandardCharsets.UTF_8)
                    .matches("(?s).*fence \\{[^\\n]*\"fence\":\"1\"[^\\n]*\"event\":\"entry\".*");
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    public void enteringTheGpsFencePostsAnEntry() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Files.deleteIfExists(LOG);
        AppDriver.serve(Paths.get("stubs/server/content/content.json"));
        AppDriver app = new AppDriver();
        app.start();
        Location here = new Location("gps");
        here.setLatitude(46.313);
        here.setLongitude(7.658);
        here.setTime(System.currentTimeMillis());
        Intent transition = new Intent(app.current, ReceiveFencesTransitionsIntentService.class)
                .putExtra("gms.geofence.transition", Geofence.GEOFENCE_TRANSITION_ENTER)
                .putExtra("gms.geofence.ids", new String[]{"1"})
                .putExtra("gms.geofence.location", here);
        // Play Services sends the transition once the fence is registered; until then it names no fence
        for (int i = 0; i < 20 && !reported(); i++) {
            Robolectric.buildIntentService(ReceiveFencesTransitionsIntentService.class, transition).create().handleIntent();
            app.waitFor(FencesTest::reported, 1500);
        }
        assertTrue(reported());
    }
}
