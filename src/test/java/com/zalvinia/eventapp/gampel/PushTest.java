/*
 * Simulates a push message by broadcasting the RECEIVE intent the push service would send, after
 * first granting the app the SEND permission. The service that the receiver starts is then run by
 * hand, because Robolectric only records started services. The single notification it posts must
 * carry the payload as its text and open EventAuxActivity at the pushed link.
 */
package com.zalvinia.eventapp.gampel;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.zalvinia.eventapp.library.modules.EventAuxActivity;
import com.zalvinia.eventapp.library.push_notifications.GCMIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Paths;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Push messages: the push service's broadcast reaches the receiver, whose service posts a notification with the link. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    @Test
    public void aMessageWithALinkPostsANotificationThatOpensIt() {
        AppDriver.serve(Paths.get("stubs/server/content/content.json"));
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        // Package and category both name this app, so the broadcast reaches only this app's
        // receivers.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra("payload", "Gates open at 14:00, 50% off drinks").putExtra("link", "news/2"));
        // Runs the queued broadcast so the receiver has started its service before the check.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), started.getComponent().getClassName());
        // handleIntent runs the service's work on this thread, so the notification exists right
        // after this line.
        Robolectric.buildIntentService(GCMIntentService.class, started).create().handleIntent();

        List<Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, posted.size());
        assertEquals("Gates open at 14:00, 50% off drinks", shadowOf(posted.get(0)).getContentText().toString());
        // The last saved intent of the content PendingIntent is the one the notification opens.
        Intent opens = shadowOf(posted.get(0).contentIntent).getSavedIntents()[shadowOf(posted.get(0).contentIntent).getSavedIntents().length - 1];
        assertEquals(EventAuxActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("news/2", opens.getStringExtra("navigate_to"));
    }
}
