/*
 * Checks the BestLive vote end to end by driving the app with AppDriver against served content
 * whose survey is open for voting now. The first test votes and watches the server's request log
 * until the submitSurvey request appears. It then reopens the screen and expects the results to
 * list the vote. Finally it serves version 2, with results opening a day later, and expects the
 * thank-you message. The second test removes the survey's tags and expects no vote button.
 */
package com.zalvinia.eventapp.gampel;

import android.view.View;

import com.fasterxml.jackson.databind.node.ObjectNode;
import com.zalvinia.eventapp.airbuddy_apps_library.fragments.bestlive.BestLiveVotingActivity;
import com.zalvinia.eventapp.library.globals.Updater;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.EventMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** BestLive: within the voting window the vote opens the survey; the server's results list the vote. */
@RunWith(RobolectricTestRunner.class)
public class BestLiveTest {
    /**
     * One day in milliseconds (86,400,000), used to place the voting and results windows one or
     * two days either side of now.
     */
    private static final long DAY = 24 * 3600 * 1000L;

    /**
     * Formats epoch milliseconds as the content's date string, e.g. 1000 becomes "/Date(1000)/".
     */
    private static String date(long ms) {
        return "/Date(" + ms + ")/";
    }

    /** Serves the sample content with the vote open now and its results open from the given time. */
    private static void serve(int version, long resultsFrom) {
        // Read once, so that validFrom, validTo and resultsTo are all offset from the same
        // instant.
        long now = System.currentTimeMillis();
        AppDriver.serve("bestlive" + version, c -> {
            // The version is set so that serving version 2 later shows up as a new content
            // version, which the first test waits for through Utils.getContentVersion().
            c.put("version", version);
            ((ObjectNode) c.path("surveys").get(1)).put("validFrom", date(now - DAY)).put("validTo", date(now + DAY))
                    .put("resultsFrom", date(resultsFrom)).put("resultsTo", date(now + 2 * DAY));
        });
    }

    @Test
    public void voteAndSeeTheResults() throws Exception {
        // Results that opened a day ago make the vote count visible as soon as the server has the
        // vote.
        serve(1, System.currentTimeMillis() - DAY);
        Path log = Paths.get("target/cmsserver-data/requests.log");
        // Counts the log lines already present, so the later search only looks at requests made by
        // this test; a missing log counts as zero lines.
        long seen = Files.exists(log) ? Files.readAllLines(log).size() : 0;
        AppDriver app = new AppDriver();
        app.start();

        app.open("bestlive");
        // "0 votes" on screen means the results were loaded before anyone voted.
        app.waitFor(() -> app.screen().contains("0 votes"), 10000);
        String before = app.screen();
        assertTrue(before, before.contains("#vote_now") && !before.contains("1 vote\""));

        app.tap("vote_now");
        assertTrue(app.current instanceof BestLiveVotingActivity);
        View submit = app.find("submit_btn");
        // Submit stays disabled until an answer is picked.
        assertFalse("nothing chosen yet", submit.isEnabled());
        app.tap("Steinschlag");
        assertTrue(submit.isEnabled());
        app.tap("submit_btn");
        assertTrue(app.current instanceof EventMainActivity);
        // After submitting, the main activity no longer offers the vote button.
        assertFalse(app.screen(), app.screen().contains("#vote_now"));

        // the vote goes through the job queue: once the server has it, the results list it
        app.waitFor(() -> {
            try {
                // Skips the lines counted before the test and looks for the submit request among
                // the rest.
                return Files.readAllLines(log).stream().skip(seen).anyMatch(l -> l.contains(" submitSurvey "));
            } catch (IOException e) {
                // A log that cannot be read yet counts as "not seen", so the wait goes on.
                return false;
            }
        }, 20000);
        // Leaving for news and coming back rebuilds the BestLive screen, so it asks for the
        // results again.
        app.open("news");
        app.open("bestlive");
        app.waitFor(() -> app.screen().contains("\"1 vote\""), 20000);
        String after = app.screen();
        // The rank "1." must come after the start of the screen text, and both the answer and its
        // count must come after the rank.
        int first = after.indexOf("\"1.\"");
        assertTrue(after, first > 0 && after.indexOf("\"Steinschlag\"") > first && after.indexOf("\"1 vote\"") > first);
        assertFalse(after, after.contains("#vote_now"));

        // results that open later: the voter is told so
        serve(2, System.currentTimeMillis() + DAY);
        Updater.updateNow();
        // Waits until the updater has stored version 2 before reopening the screen.
        app.waitFor(() -> Utils.getContentVersion() == 2, 30000);
        app.open("news");
        app.open("bestlive");
        String later = app.screen();
        // No vote count may appear while the results are closed.
        assertTrue(later, later.contains("Thank you for voting! The results are not available yet.") && !later.contains("votes\""));
    }

    @Test
    public void withoutABestLiveSurveyTheScreenStaysEmpty() throws Exception {
        // Empties the tags of the survey at index 1, so the served content has no BestLive survey.
        AppDriver.serve("untagged", c -> ((ObjectNode) c.path("surveys").get(1)).put("tags", ""));
        AppDriver app = new AppDriver();
        app.start();

        app.open("bestlive");
        app.tap("action_launcher_btn");
        assertFalse(app.screen(), app.screen().contains("#vote_now"));
    }
}
