/*
 * Starts the app against the shared server and checks that, once settled, the main activity shows
 * the News screen with a news entry. It then taps the navigation button and checks that the side
 * menu lists Programm and Lageplan.
 */
package com.zalvinia.eventapp.gampel;

import com.zalvinia.eventapp.library.modules.EventMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertTrue;

/** Job 1, the start: Application, splash, first update from the server, main screen with the side menu. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashLeadsToTheMainScreenWithTheContentsMenu() {
        AppDriver.ensureServer();
        AppDriver app = new AppDriver();
        app.start();
        app.settle();
        assertTrue(app.current instanceof EventMainActivity);
        String screen = app.screen();
        // the first menu item opened in the content frame
        assertTrue(screen, screen.contains("#header_title_tv \"News\"") && screen.contains("Vorverkauf gestartet"));
        app.tap("navigation_ib");
        screen = app.screen();
        assertTrue(screen, screen.contains("\"Programm\"") && screen.contains("\"Lageplan\""));
    }
}
