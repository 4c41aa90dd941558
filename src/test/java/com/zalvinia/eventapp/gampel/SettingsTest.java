/*
 * Checks the settings screen against the stub server's request log. The last registerDevice line
 * shows which push id the server holds, and that value is empty once the device is unregistered.
 * The switch is turned off and on, then toggled with the server stopped, where it must spring
 * back. Finally a new content version is served, and tapping the version row must fetch it.
 */
package com.zalvinia.eventapp.gampel;

import android.view.View;
import android.widget.Switch;

import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Job 16, settings: the push switch unregisters and registers the device at the server; the version row updates. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private static final Path LOG = Paths.get("target/cmsserver-data/requests.log");

    /**
     * Keeps the push value of the last registerDevice line and returns null if there is none. 16
     * is the length of " registerDevice ", so the substring starts at the JSON body.
     */
    private static String lastPush() throws Exception {
        List<String> lines = Files.readAllLines(LOG, StandardCharsets.UTF_8);
        String push = null;
        for (String line : lines) {
            int at = line.indexOf(" registerDevice ");
            if (at > 0) {
                push = new JSONObject(line.substring(at + 16)).getString("push");
            }
        }
        return push;
    }

    @Test
    public void pushSwitchAndVersionRow() throws Exception {
        Files.deleteIfExists(LOG);
        AppDriver.serve(Paths.get("stubs/server/content/content.json"));
        AppDriver app = new AppDriver();
        app.start();
        app.open("settings/settings");
        String screen = app.screen();
        assertTrue(screen, screen.contains("\"Einstellungen\"") && screen.contains("\"Push notifications\"") && screen.contains("\"ver. 1.0-1-de\""));
        Switch push = (Switch) app.find("switcher");
        String id = Globals.getPreferences().getGCMRegistrationID();
        // At start push is on, and the server holds the same id as the stored preferences.
        assertTrue(push.isChecked() && !id.isEmpty() && id.equals(lastPush()));

        app.tap("switcher");
        app.waitFor(() -> !Globals.getPreferences().isPushActive(), 10000);
        // Unregistering sends an empty push value.
        assertEquals("", lastPush());
        assertFalse(push.isChecked());
        // The progress bar is hidden again once the request completes.
        assertEquals(View.INVISIBLE, app.current.findViewById(com.zalvinia.eventapp.library.R.id.progress_bar).getVisibility());
        app.tap("switcher");
        app.waitFor(() -> Globals.getPreferences().isPushActive(), 10000);
        assertEquals(id, lastPush());
        assertTrue(push.isChecked());

        // with the server out of reach the switch goes back to where it was
        AppDriver.stopServer();
        app.tap("switcher");
        // The progress bar hiding marks the end of the failed request, and only then is the switch
        // state checked.
        app.waitFor(() -> app.current.findViewById(com.zalvinia.eventapp.library.R.id.progress_bar).getVisibility() == View.INVISIBLE, 10000);
        assertEquals(View.INVISIBLE, app.current.findViewById(com.zalvinia.eventapp.library.R.id.progress_bar).getVisibility());
        assertTrue(push.isChecked() && Globals.getPreferences().isPushActive());

        // Serves content with version 2; tapping the version row must run an update that picks it
        // up.
        AppDriver.serve("settings2", c -> c.put("version", 2));
        app.tap("ver. 1.0-1-de");
        app.waitFor(() -> Utils.getContentVersion() == 2, 20000);
        assertEquals(2, Utils.getContentVersion());
    }
}
