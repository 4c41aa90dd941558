package com.zalvinia.eventapp.gampel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertTrue;

/** Fences: walking into the content's gps fence and out again is reported to the server. */
@RunWith(RobolectricTestRunner.class)
public class FencesTest {
    private static final Path LOG = Paths.get("target/cmsserver-data/requests.log");

    private static boolean reported(String event) {
        try {
            return Files.exists(LOG) && new String(Files.readAllBytes(LOG), StandardCharsets.UTF_8)
                    .matches("(?s).*fence \\{[^\\n]*\"fence\":\"1\"[^\\n]*\"event\":\"" + event + "\".*");
        } catch (IOException e) {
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
        for (int i = 0; i < 20 && !reported("entry"); i++) {
            app.location(46.313, 7.658);
            app.waitFor(() -> reported("entry"), 1500);
        }
        assertTrue(reported("entry"));
        app.location(46.33, 7.658);
        app.waitFor(() -> reported("exit"), 10000);
        assertTrue(reported("exit"));
    }
}
