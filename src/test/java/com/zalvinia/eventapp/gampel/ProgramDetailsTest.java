/*
 * Exercises one program item's details screen. It reads the shown fields, clicks each link row and
 * checks the intent that the click starts, then sets a reminder through the favourite dialog. It
 * checks both the server's request log and the scheduled alarm. It then rewrites the served
 * content with a moved start time and runs an update, which must reschedule the alarm. Content is
 * served from a temp copy so the rewrite never touches the shared stub, and the log is deleted
 * first so logged() sees only this run's calls.
 */
package com.zalvinia.eventapp.gampel;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvinia.eventapp.library.globals.Updater;
import com.zalvinia.eventapp.library.globals.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Job 8, program details: what the screen shows, its links, the favourite with the server and the reminder. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ProgramDetailsTest {
    private static final Path LOG = Paths.get("target/cmsserver-data/requests.log");
    private final AppDriver app = new AppDriver();
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Matches anywhere in the file thanks to (?s). It looks for a space, the call name, a space
     * and a JSON body on that same line whose IDs field equals the item. \b keeps item 1 from
     * matching 10 or 12. A missing or unreadable log counts as not logged, so the method can serve
     * as a poll condition.
     */
    private static boolean logged(String call, String item) {
        try {
            return Files.exists(LOG) && new String(Files.readAllBytes(LOG), StandardCharsets.UTF_8)
                    .matches("(?s).* " + call + " \\{[^\\n]*\"IDs\":" + item + "\\b.*");
        } catch (IOException e) {
            return false;
        }
    }

    /** Clicks a view (or its clickable parent) and returns the activity it started. */
    private Intent clickOpens(String what) {
        View v = app.find(what);
        // Labels are often plain text views inside a clickable row, so the click goes to the first
        // clickable ancestor.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
        // getNextStartedActivity removes the intent it returns, so each call sees only what its
        // own click started.
        return shadowOf(app.current).getNextStartedActivity();
    }

    /** Taps the star row and picks a row of the reminder dialog. */
    private void choose(String row) {
        app.tap("set_favorite");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView rows = dialog.getListView();
        for (int i = 0; i < rows.getCount(); i++) {
            // The dialog's adapter items are compared to the label with equals; when no row
            // matches, the test fails with the label named.
            if (row.equals(rows.getItemAtPosition(i))) {
                shadowOf(dialog).clickOnItem(i);
                app.settle();
                return;
            }
        }
        throw new AssertionError("no row " + row);
    }

    private static long zurich(String localTime) {
        // Gives the expected trigger time including the zone's offset; in summer time a local
        // 19:30 is 17:30 UTC.
        return LocalDateTime.parse(localTime).atZone(ZoneId.of("Europe/Zurich")).toInstant().toEpochMilli();
    }

    /** Fires the reminder alarm that is set and returns its notification's text. */
    private String fireReminder(long at) {
        List<ShadowAlarmManager.ScheduledAlarm> alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.get(alarms.size() - 1);
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertEquals(at, alarm.getTriggerAtMs());
        // Delivers the alarm's saved PendingIntent by hand, because Robolectric does not fire
        // scheduled alarms by itself.
        context.sendBroadcast(shadowOf(alarm.operation).getSavedIntent());
        app.settle();
        List<Notification> posted = shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        Notification n = posted.get(posted.size() - 1);
        // The last saved intent of the notification's PendingIntent must navigate to the details
        // of item 1.
        Intent opens = shadowOf(n.contentIntent).getSavedIntents()[shadowOf(n.contentIntent).getSavedIntents().length - 1];
        assertEquals("program_details/1", opens.getStringExtra("navigate_to"));
        return shadowOf(n).getContentText().toString();
    }

    @Test
    public void detailsShowTheShowAndAFavouriteWithReminderFollowsItsTime() throws Exception {
        Files.deleteIfExists(LOG);
        Path content = Files.createTempFile("content", ".json");
        Files.copy(Paths.get("stubs/server/content/content.json"), content, StandardCopyOption.REPLACE_EXISTING);
        AppDriver.serve(content);
        app.start();
        app.open("program/main");
        app.tap("Alpenglühn");
        String screen = app.screen();
        // The date text has two spaces before the time range, and the literal must match exactly.
        assertTrue(screen, screen.contains("#header_title_tv \"Alpenglühn\"") && screen.contains("#place_tv \"Hauptbühne\"")
                && screen.contains("#date_tv \"Donnerstag, 19. August 2027 |  20:00-21:30\"")
                && screen.contains("#set_favorite_text_tv \"Add to favourites\""));
        assertTrue(shadowOf((WebView) app.find("info_wv")).getLastLoadDataWithBaseURL().data.contains("Rock aus dem Wallis."));

        // the artist's link rows, the stage on the map and sharing
        assertEquals("web/www.example.com/alpengluehn", clickOpens("Website").getStringExtra("navigate_to"));
        assertEquals("survey/feedback", clickOpens("Wie war das Konzert?").getStringExtra("navigate_to"));
        assertEquals("http://www.youtube.com/watch?v=alpengluehn", clickOpens("Live-Video").getDataString());
        assertEquals("map/main?showPoi=main", clickOpens("navigate_to_place").getStringExtra("navigate_to"));
        // As with sharing in general, the chooser wraps the send intent.
        Intent share = clickOpens("share_event").getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Alpenglühn at Open Air Gampel", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Alpenglühn plays at Open Air Gampel on Donnerstag, 19.08.2027 #gampel", share.getStringExtra(Intent.EXTRA_TEXT));

        // a reminder 30 minutes before makes it a favourite: the server hears of it, the alarm is set
        choose("30 minutes before");
        // A start of 20:00 minus the chosen 30 minutes gives the 19:30 shown on the star row.
        assertEquals("Reminder at 19:30", ((TextView) app.find("set_favorite_text_tv")).getText().toString());
        app.waitFor(() -> logged("subscribe", "1"), 10000);
        // Asserted again after the wait, so the test fails at this line if the request never
        // reached the log.
        assertTrue(logged("subscribe", "1"));
        assertEquals("Alpenglühn starts at 20:00 on Hauptbühne", fireReminder(zurich("2027-08-19T19:30")));

        // the favourites filter lists it
        app.back();
        app.tap("favorites_rb");
        screen = app.screen();
        assertTrue(screen, screen.contains("#title_tv \"Alpenglühn\"") && !screen.contains("Steinschlag"));

        // the festival moves the show to 20:30: the update sets the reminder anew
        Files.write(content, ("{\"version\":2,\"infoItems\":[],\"infoItems_del\":[],\"programItems\":[{\"id\":1,\"artistId\":1,\"dayId\":1,"
                + "\"stageId\":1,\"programID\":1,\"startDateTime\":\"/Date(1818707400000)/\",\"endDateTime\":\"/Date(1818711000000)/\",\"tags\":\"\"}],"
                + "\"programItems_del\":[]}").getBytes(StandardCharsets.UTF_8));
        Updater.updateNow();
        // The update runs in the background, so the test polls the stored content version and then
        // settles so the rescheduling can finish.
        app.waitFor(() -> Utils.getContentVersion() == 2, 30000);
        app.settle();
        // The new 20:30 start minus 30 minutes moves the trigger to 20:00.
        assertEquals("Alpenglühn starts at 20:30 on Hauptbühne", fireReminder(zurich("2027-08-19T20:00")));
    }
}
