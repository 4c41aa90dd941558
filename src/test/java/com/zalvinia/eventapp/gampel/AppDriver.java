/*
 * Drives the app under Robolectric as a device and a tester would. A step such as tap, type, back,
 * open, time or push acts on the current activity or dialog and then calls settle, which lets real
 * time pass on the main looper, draws a frame, runs the IntentServices started meanwhile and
 * follows one started or finished activity. The activity stack lives in current, controller and
 * below, and only launch and follow change it. screen prints the visible view tree with the new
 * toast, the notifications and the log, then clears the log. start must run first, since every
 * step reads current; the content server is static and shared by all instances in the JVM.
 */
package com.zalvinia.eventapp.gampel;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.SearchRecentSuggestionsProvider;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;
import android.support.v4.view.ViewPager;
import android.view.DragEvent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.android.gms.location.LocationClient;
import com.zalvinia.eventapp.library.ActivityClassProvider;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItem;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItemDao;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.modules.EventMainActivity;
import com.zalvinia.eventapp.library.modules.MenuFragment;

import org.joda.time.DateTimeUtils;
import org.jsoup.Jsoup;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowWindowManagerGlobal;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.Socket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cmsserver.CmsServer;

import static org.robolectric.Shadows.shadowOf;

/** Does the host's part: starts activities the way Android does, runs the looper, dumps the screen. */
public class AppDriver {
    /**
     * ensureServer probes this port and serve binds the server to it.
     */
    public static final int PORT = 8089;
    /**
     * Shared by every driver in this JVM; serve replaces it, and stopServer calls stop on it
     * directly, so a server must have been started by this JVM before stopServer.
     */
    private static CmsServer server;
    /**
     * The activity the steps act on; null until start or startActivity has launched one.
     */
    public Activity current;
    /**
     * Always the controller of current, so pause, resume and destroy go through it.
     */
    private ActivityController<? extends Activity> controller;
    /** The unfinished activities under the current one, topmost first. */
    private final Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
    /** What happened outside the screen since it was last printed. */
    private final List<String> log = new ArrayList<>();
    /**
     * The toast that screen last printed, compared by identity so that each toast is reported only
     * once.
     */
    private Toast toast;
    /** What a long press lifted, where the window's drag start is not run (StartApp). */
    static ClipData lifted;

    /** The device's media provider as far as the capture needs it: a scanned file is named by its file uri (a device's names it by a content uri). */
    public static class MediaScan extends SearchRecentSuggestionsProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            // Only the path argument is used, and the method and extras are ignored; the caller
            // gets the file uri back under EXTRA_STREAM.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }
    }

    /** Starts the replacement server on the sample content unless one answers on the port. */
    public static void ensureServer() {
        // A successful connection means something already listens on the port, possibly another
        // JVM's server, so nothing is started and server stays null.
        try (Socket s = new Socket("127.0.0.1", PORT)) {
            return;
        } catch (IOException notRunning) {
            // start our own below
        }
        serve(Paths.get("stubs/server/content/content.json"));
    }

    /** Serves a copy of the sample content with the given change, written to target/content/<name>.json. */
    public static void serve(String name, Consumer<ObjectNode> change) {
        try {
            ObjectMapper json = new ObjectMapper();
            // The top level of the sample file must be a JSON object, or the cast fails before
            // change is applied.
            ObjectNode content = (ObjectNode) json.readTree(new File("stubs/server/content/content.json"));
            change.accept(content);
            // The directory may already exist, and a second call with the same name overwrites the
            // earlier file.
            Path file = Files.createDirectories(Paths.get("target/content")).resolve(name + ".json");
            json.writeValue(file.toFile(), content);
            serve(file);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** (Re)starts this JVM's server on the given content file, with the sample's images and codes. */
    public static void serve(Path content) {
        if (server != null) {
            // The old server is stopped first so that the port is free for the new one.
            server.stop();
        }
        Path sample = Paths.get("stubs/server/content");
        try {
            server = CmsServer.start(PORT, content, sample.resolve("images"), sample.resolve("codes.json"), Paths.get("target/cmsserver-data"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Stops this JVM's server, as for a device that cannot reach it. */
    public static void stopServer() {
        server.stop();
        server = null;
    }

    /** Creates the launcher activity and follows the activities it starts until the main screen. */
    public Activity start() {
        Application app = RuntimeEnvironment.getApplication();
        // An earlier test in this JVM was another process of the app: its fence consumer thread ends with it, and
        // this process makes its own (the earlier one may wait forever on a result that its looper never delivered)
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            // Threads are recognised by a stack frame whose class name ends in FencesConsumer.
            if (Arrays.stream(t.getStackTrace()).anyMatch(e -> e.getClassName().endsWith("FencesConsumer"))) {
                t.interrupt();
            }
        }
        // Clears the app's cached facade so that this run builds its own instead of reusing the
        // one from the earlier test.
        ReflectionHelpers.setStaticField(Globals.class, "mFencingProvidersFacade", null);
        // As an install at the target SDK does, the app holds every permission its manifest requests.
        try {
            PackageInfo p = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(p.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The first activity that answers MAIN with the LAUNCHER category in the app's package is
        // launched below; with none, found.get(0) throws.
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        // the device's camera app
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "camera.Capture";
        // Registered under the package "camera", so own treats a capture intent as outside the app
        // and outside then answers it.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // and its media provider: for an app targeting SDK < 30 Android hands the capture's file:// output to
        // MediaStore.scanFile before the camera starts, and Robolectric has no media provider
        ProviderInfo media = new ProviderInfo();
        media.authority = MediaStore.AUTHORITY;
        // Creating the provider under MediaStore.AUTHORITY makes calls to that authority reach
        // MediaScan.call.
        Robolectric.buildContentProvider(MediaScan.class).create(media);
        Intent launch = new Intent(main).setClassName(app, found.get(0).activityInfo.name);
        launch(launch);
        // follow always returns true, so each poll follows at most one started activity and the
        // loop ends once EventMainActivity is current; after 60 s waitFor returns quietly and
        // start returns whatever activity is current.
        waitFor(() -> follow() && current instanceof EventMainActivity, 60000);
        return current;
    }

    private void launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // A finishing activity is not pushed, so going back never returns to it.
            if (current != null && !current.isFinishing()) {
                below.push(controller.pause());
            }
            controller = Robolectric.buildActivity(c, intent);
            current = controller.get();
            // Only an activity with nothing below it is the task root.
            shadowOf(current).setIsTaskRoot(below.isEmpty());
            // setup takes the new activity through create, start and resume, as a launch on a
            // device does.
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Builds the activity that the current one started, if any; when the current one has finished, returns to the
     * one below it, with the result if that one asked for it.
     */
    public boolean follow() {
        // getNextStartedActivity removes the intent it returns, so each started activity is
        // handled once, one per call.
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next != null && own(next)) {
            launch(next);
        } else if (next != null) {
            outside(next);
        } else if (current.isFinishing() && !below.isEmpty()) {
            // The finished activity is paused before the one below resumes, and it is stopped and
            // destroyed only afterwards, in the order Android uses.
            ActivityController<? extends Activity> done = controller.pause();
            controller = below.pop();
            current = controller.get();
            ShadowActivity.IntentForResult asked = shadowOf(current).peekNextStartedActivityForResult();
            // filterEquals compares action, data, type, class and categories but not extras, so
            // the result goes back only when the pending request started this very activity.
            if (asked != null && asked.intent.filterEquals(done.get().getIntent())) {
                // Removes the matched request so that it cannot be answered twice.
                shadowOf(current).getNextStartedActivityForResult();
                shadowOf(current).receiveResult(asked.intent, shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
            }
            controller.resume();
            done.stop().destroy();
        }
        // Always true, so that follow can stand inside a waitFor condition.
        return true;
    }

    private static boolean own(Intent intent) {
        Application app = RuntimeEnvironment.getApplication();
        // Only implicit intents are resolved; an explicit one keeps its component.
        ResolveInfo r = intent.getComponent() == null ? app.getPackageManager().resolveActivity(intent, 0) : null;
        if (r != null && app.getPackageName().equals(r.activityInfo.packageName)) {
            // Making the intent explicit lets launch load its class by name.
            intent.setClassName(app, r.activityInfo.name);
        }
        // An implicit intent that resolves to nothing, or to another package, has no component and
        // counts as outside.
        return intent.getComponent() != null && app.getPackageName().equals(intent.getComponent().getPackageName());
    }

    /** Notes an activity of another app; a camera capture is answered as the camera app does. */
    private void outside(Intent intent) {
        // The line appears in the next screen output and is then cleared.
        log.add("started outside the app: " + describe(intent));
        if (MediaStore.ACTION_IMAGE_CAPTURE.equals(intent.getAction())) {
            // A 640x480 picture in one colour stands for the photo the camera app would take.
            Bitmap picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.rgb(40, 120, 200));
            // EXTRA_OUTPUT must hold a Uri; the JPEG is written through the content resolver, as a
            // camera app writes it.
            try (OutputStream out = current.getContentResolver().openOutputStream((Uri) intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
                picture.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            // The result intent is empty because the picture is already in the output file.
            shadowOf(current).receiveResult(intent, Activity.RESULT_OK, new Intent());
        }
    }

    private static String describe(Intent intent) {
        // Starts with the action, or "null" when there is none; only text extras and nested
        // intents are added, so a chooser prints as its own action followed by " -> " and the
        // wrapped intent.
        StringBuilder sb = new StringBuilder(String.valueOf(intent.getAction()));
        if (intent.getData() != null) {
            sb.append(' ').append(intent.getData());
        }
        if (intent.getExtras() != null) {
            for (String key : intent.getExtras().keySet()) {
                Object value = intent.getExtras().get(key);
                if (value instanceof CharSequence) {
                    sb.append(' ').append(key).append("=\"").append(value).append('"');
                } else if (value instanceof Intent) {
                    sb.append(" -> ").append(describe((Intent) value));
                }
            }
        }
        return sb.toString();
    }

    /**
     * Runs the main looper (and lets background threads work) until the condition holds; the looper's clock moves
     * as real time does.
     */
    public void waitFor(BooleanSupplier done, long timeoutMs) {
        // last marks how far the looper's clock has been moved.
        long last = System.currentTimeMillis();
        long end = last + timeoutMs;
        while (System.currentTimeMillis() < end) {
            // idle runs only the tasks already due and leaves the clock where it is.
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                // The 50 ms sleep gives background threads time to post their results.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait early without any error, as a timeout does; callers
                // check the state themselves afterwards.
                return;
            }
            long now = System.currentTimeMillis();
            // The clock moves by the real time that passed, so a post delayed by 200 ms runs after
            // about four rounds of roughly 50 ms each.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(now - last));
            last = now;
        }
    }

    /** A step's wait: a second, so that what the app shows for a moment after it answers is still there. */
    public void settle() {
        // The condition is never true, so this always waits the full second.
        waitFor(() -> false, 1000);
        // Order: draw first so that scrolls advance, then run services, then follow one activity
        // change, then idle again for what these posted.
        frame();
        runServices();
        follow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Draws the window as the display's next frame does, which moves a scroll (a pager's page turn) on to where the
     * clock has it; returns the picture, or null while the window has no size.
     */
    public Bitmap frame() {
        View root = current.getWindow().getDecorView();
        // Before the first layout the decor view has no size, and a zero-size bitmap could not be
        // created.
        if (root.getWidth() == 0 || root.getHeight() == 0) {
            return null;
        }
        Bitmap b = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        return b;
    }

    /** Runs the IntentServices started since (the app's own, on this thread), as Android's service host does. */
    @SuppressWarnings("unchecked")
    private void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedService removes each intent as it returns it; the loop ends when none is
        // left.
        for (Intent s = shadowOf(app).getNextStartedService(); s != null; s = shadowOf(app).getNextStartedService()) {
            if (!app.getPackageName().equals(s.getComponent().getPackageName())) {
                continue; // another app's service (Play Services' own): not installed here
            }
            try {
                Class<?> c = Class.forName(s.getComponent().getClassName());
                // Services that are not IntentServices are consumed here but never run.
                if (IntentService.class.isAssignableFrom(c)) {
                    // The service is created, handles this one intent and is destroyed on the test
                    // thread; the idle then delivers what it posted.
                    Robolectric.buildIntentService((Class<? extends IntentService>) c, s).create().handleIntent().destroy();
                    shadowOf(Looper.getMainLooper()).idle();
                }
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** Opens a link as a menu tap does, or, for a link no menu item has, in the aux activity. */
    public void open(String link) {
        // Every menu item whose link equals the given one; the first of them is used.
        List<InfoItem> items = Globals.getDaoSession().getInfoItemDao().queryBuilder()
                .where(InfoItemDao.Properties.Link.eq(link)).list();
        if (current instanceof EventMainActivity && !items.isEmpty()) {
            EventMainActivity main = (EventMainActivity) current;
            // The menu marks the item as selected only when onMenuItemClick reports that it
            // handled it.
            if (main.onMenuItemClick(items.get(0), true)) {
                ((MenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame))
                        .setCurrentSelectedMenuItem(items.get(0).getId());
            }
        } else {
            // The aux activity gets the link in the extra "navigate_to", and follow builds it at
            // once.
            Intent i = new Intent(current, ActivityClassProvider.getAuxActivityClass(current));
            i.putExtra("navigate_to", link);
            current.startActivity(i);
            follow();
        }
        settle();
    }

    public void back() {
        // A showing dialog takes the back key before the activity does.
        Dialog d = dialog();
        if (d != null) {
            d.onBackPressed();
        } else {
            // Both a down and an up event are sent, so the activity sees a complete key press.
            current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        }
        settle();
    }

    /** The keyboard's action key in that field. */
    public void done(String what) {
        ((TextView) visible(what)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // onEditorAction runs the field's editor-action listener with IME_ACTION_DONE before the
        // wait.
        settle();
    }

    public void longTap(String what) {
        // visible waits up to 10 s and throws, with the screen, when nothing matches.
        View v = visible(what);
        if (refused(v, what)) {
            return;
        }
        // The press goes to the nearest long-clickable view, starting at the match and walking up
        // its parents.
        while (v != null && !v.isLongClickable()) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        v.performLongClick();
        settle();
    }

    /** Drops what the last long press lifted at that point of the screen, through the drag events Android sends. */
    public void drop(float x, float y) {
        // A clip stored in lifted takes precedence over the clip that the window recorded.
        ClipData data = lifted != null ? lifted : ShadowWindowManagerGlobal.getLastDragClipData();
        View root = current.getWindow().getDecorView();
        // Started, drop and ended are sent to the decor view in that order; x and y are in
        // decor-view pixels, and ended carries whether the drop was handled.
        root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_STARTED)
                .setClipDescription(data.getDescription()).build());
        boolean dropped = root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP)
                .setX(x).setY(y).setClipDescription(data.getDescription()).setClipData(data).build());
        root.dispatchDragEvent(DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DRAG_ENDED).setResult(dropped).build());
        // Both sources are cleared so that a later drop cannot reuse this clip.
        ShadowWindowManagerGlobal.clearLastDragClipData();
        lifted = null;
        settle();
    }

    /** Turns a pager to its next page, as a swipe left does. */
    public void swipe(String what) {
        ViewPager pager = (ViewPager) visible(what);
        // Without smooth scrolling the page changes at once; on the last page ViewPager clamps the
        // index, so nothing changes.
        pager.setCurrentItem(pager.getCurrentItem() + 1, false);
        settle();
    }

    /** Starts one of the app's activities by its (simple) class name, as am start does. */
    public void startActivity(String name) {
        Application app = RuntimeEnvironment.getApplication();
        try {
            for (ActivityInfo a : app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_ACTIVITIES).activities) {
                // Matches the full name or the part after a dot, so "Aux" matches "x.Aux" but not
                // "x.MyAux"; the first match in manifest order wins.
                if (a.name.equals(name) || a.name.endsWith("." + name)) {
                    launch(new Intent().setClassName(app, a.name));
                    settle();
                    return;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        // Reached only when no declared activity matches.
        throw new IllegalArgumentException("no activity " + name);
    }

    /**
     * Moves the clock that the app reads (Joda-Time's) to that time of the festival's zone and fires the alarms
     * that are due by then.
     */
    public void time(String when) {
        // when is a local ISO date-time without a zone, read in Europe/Zurich, so daylight saving
        // applies.
        long t = LocalDateTime.parse(when).atZone(ZoneId.of("Europe/Zurich")).toInstant().toEpochMilli();
        // An offset rather than a fixed time, so the Joda clock keeps running on from t; the
        // Android clock and the looper's clock do not move.
        DateTimeUtils.setCurrentMillisOffset(t - System.currentTimeMillis());
        ShadowAlarmManager alarms = shadowOf((AlarmManager) current.getSystemService(Context.ALARM_SERVICE));
        // Iterates over a copy so that firing an alarm cannot disturb the list being read.
        for (ShadowAlarmManager.ScheduledAlarm a : new ArrayList<>(alarms.getScheduledAlarms())) {
            // Every alarm due at or before t fires, in list order.
            if (a.getTriggerAtMs() <= t) {
                alarms.fireAlarm(a);
            }
        }
        settle();
    }

    /** Delivers a message as the push service does. */
    public void push(String link, String text) {
        Application app = RuntimeEnvironment.getApplication();
        // The sender permission is granted before the GCM receive broadcast goes to the app's
        // package with the package as category; the payload and link extras carry the message.
        shadowOf(app).grantPermissions("com.google.android.c2dm.permission.SEND");
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra("payload", text).putExtra("link", link));
        settle();
    }

    private static List<StatusBarNotification> notifications() {
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return Arrays.asList(nm.getActiveNotifications());
    }

    private static String describe(Notification n) {
        // Printed as "title: text"; a missing title or text prints as "null".
        return n.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    private static StatusBarNotification notification(String text) {
        for (StatusBarNotification s : notifications()) {
            // Returns the first notification whose "title: text" contains the given text as a
            // substring.
            if (describe(s.getNotification()).contains(text)) {
                return s;
            }
        }
        return null;
    }

    /** Opens a notification as the shade does. */
    private void open(StatusBarNotification s) {
        try {
            // The activity that the content intent starts is picked up by follow during settle.
            s.getNotification().contentIntent.send();
        } catch (PendingIntent.CanceledException e) {
            throw new IllegalStateException(e);
        }
        // An auto-cancel notification is removed, as tapping it in the shade does.
        if ((s.getNotification().flags & Notification.FLAG_AUTO_CANCEL) != 0) {
            ((NotificationManager) current.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(s.getTag(), s.getId());
        }
        settle();
    }

    /** The topmost dialog that shows, which takes the touches while it does. */
    private static Dialog dialog() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Searches from the newest shown dialog back and skips the ones already dismissed.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).isShowing()) {
                return shown.get(i);
            }
        }
        return null;
    }

    private View root() {
        Dialog d = dialog();
        // With a dialog showing, find searches only the dialog's views.
        return d != null ? d.getWindow().getDecorView() : current.getWindow().getDecorView();
    }

    /**
     * Finds a visible view by its id name, its text or its printed class name; "name#n" is the n-th such view in
     * print order.
     */
    public View find(String what) {
        // "OK#2" is the second view named "OK"; without a "#digits" suffix the whole string is the
        // name and n is 1; n counts from 1.
        Matcher m = Pattern.compile("(.+)#(\\d+)").matcher(what);
        String name = m.matches() ? m.group(1) : what;
        List<View> found = new ArrayList<>();
        find(root(), name, found);
        int n = m.matches() ? Integer.parseInt(m.group(2)) : 1;
        // Returns null when fewer than n views match.
        return found.size() >= n ? found.get(n - 1) : null;
    }

    private void find(View v, String name, List<View> found) {
        // A hidden view is skipped together with all its children.
        if (!shown(v)) {
            return;
        }
        // A class name matches only for views that screen prints, so every name that appears in
        // the dump can be used.
        if (name.equals(idName(v)) || (v instanceof TextView && name.contentEquals(((TextView) v).getText()))
                || (printed(v) && name.equals(v.getClass().getSimpleName()))) {
            found.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                find(((ViewGroup) v).getChildAt(i), name, found);
            }
        }
    }

    /** Visible, and of a pager only the current page. */
    private static boolean shown(View v) {
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (!(v.getParent() instanceof ViewPager)) {
            return true;
        }
        try {
            // LayoutParams.position is not public, so it is read by reflection.
            Field position = ViewPager.LayoutParams.class.getDeclaredField("position");
            position.setAccessible(true);
            ViewPager.LayoutParams page = (ViewPager.LayoutParams) v.getLayoutParams();
            // Decor children of the pager, such as a tab strip, always count as shown.
            return page.isDecor || position.getInt(page) == ((ViewPager) v.getParent()).getCurrentItem();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean printed(View v) {
        // Unnamed, textless groups are left out of the dump, but their children are still visited.
        return idName(v) != null || (v instanceof TextView && ((TextView) v).getText().length() > 0)
                || !(v instanceof ViewGroup) || v instanceof WebView;
    }

    public void tap(String what) {
        // Waits up to 10 s for a view or a notification with that name; a view takes precedence
        // over a notification.
        waitFor(() -> find(what) != null || notification(what) != null, 10000);
        View v = find(what);
        StatusBarNotification n = v == null ? notification(what) : null;
        if (n != null) {
            open(n);
            return;
        }
        if (v == null) {
            throw new IllegalArgumentException("nothing visible named " + what + " on\n" + screen());
        }
        if (refused(v, what)) {
            return;
        }
        // Walks up to the nearest clickable view, but stops at a direct child of an AdapterView so
        // that a list row gets an item click.
        while (v != null && !v.isClickable() && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        // A row that has its own click listener gets performClick instead of the list's item
        // click.
        if (v != null && !v.hasOnClickListeners() && v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else if (v != null) {
            v.performClick();
        }
        settle();
    }

    /** Types into a field, or on a rating bar touches the n-th star. */
    public void type(String what, String text) {
        View v = visible(what);
        if (refused(v, what)) {
            return;
        } else if (v instanceof RatingBar) {
            ((RatingBar) v).setRating(Float.parseFloat(text));
        } else {
            ((EditText) v).setText(text);
        }
        settle();
    }

    /** Waits for a visible view by that name; fails as tap does when there is none. */
    private View visible(String what) {
        waitFor(() -> find(what) != null, 10000);
        View v = find(what);
        if (v == null) {
            throw new IllegalArgumentException("nothing visible named " + what + " on\n" + screen());
        }
        return v;
    }

    /** A disabled view, or one in a disabled parent, takes no touch; the step says so and changes nothing. */
    private boolean refused(View v, String what) {
        if (disabled(v)) {
            log.add(what + " is disabled");
            // Even a refused step waits and settles, so the next screen shows the log line.
            settle();
            return true;
        }
        return false;
    }

    private static boolean disabled(View v) {
        // Walks up the parents until the first one that is not a View, the window's root.
        for (; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (!v.isEnabled()) {
                return true;
            }
        }
        return false;
    }

    /** A GPS fix at that position, now. */
    static Location fix(double lat, double lon) {
        Location here = new Location("gps");
        here.setLatitude(lat);
        here.setLongitude(lon);
        // Stamped with the current time so the fix counts as fresh.
        here.setTime(System.currentTimeMillis());
        return here;
    }

    /** Moves the device to the given position, as its GPS reports it. */
    public void location(double lat, double lon) {
        // The fix goes to LocationClient.setLocation, and settle lets the app react to the new
        // position.
        LocationClient.setLocation(fix(lat, lon));
        settle();
    }

    /** The text of the HTML a web view was given, or the URL it loaded. */
    private static String web(ShadowWebView w) {
        // Data loaded with a base URL takes precedence over plain loaded data; with neither, the
        // loaded URL is shown.
        String html = w.getLastLoadDataWithBaseURL() != null ? w.getLastLoadDataWithBaseURL().data
                : w.getLastLoadData() != null ? w.getLastLoadData().data : null;
        // Jsoup reduces the HTML to its visible text.
        String shown = html != null ? "text: " + Jsoup.parse(html).text() : "url: " + w.getLastLoadedUrl();
        // Output longer than 300 characters is cut at 300 and ends with an ellipsis.
        return shown.length() > 300 ? shown.substring(0, 300) + "…" : shown;
    }

    private static String idName(View v) {
        // Only ids in the app's own resource package, whose top byte is 0x7f, have names here;
        // framework ids and generated ids give null.
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) != 0x7f) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * One line a visible view: its kind, id name, text, whether it is disabled and its checked state, or what a web
     * view was given; then the dialog on top, a new toast, the notifications and the other apps started since.
     */
    public String screen() {
        // The first line is the activity's class name; the views follow from depth 1, each
        // indented two spaces per level.
        StringBuilder sb = new StringBuilder(current.getClass().getSimpleName()).append('\n');
        dump(current.getWindow().getDecorView(), 1, sb);
        if (dialog() != null) {
            sb.append("dialog:\n");
            dump(dialog().getWindow().getDecorView(), 1, sb);
        }
        // A toast is printed only on the first screen after it appears.
        if (ShadowToast.getLatestToast() != null && ShadowToast.getLatestToast() != toast) {
            toast = ShadowToast.getLatestToast();
            sb.append("toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
        }
        for (StatusBarNotification s : notifications()) {
            sb.append("notification: ").append(describe(s.getNotification())).append('\n');
        }
        for (String line : log) {
            sb.append(line).append('\n');
        }
        // Cleared so that each logged event is printed only once.
        log.clear();
        return sb.toString();
    }

    private void dump(View v, int depth, StringBuilder sb) {
        if (!shown(v)) {
            return;
        }
        String id = idName(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        boolean group = v instanceof ViewGroup;
        if (printed(v)) {
            sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
            if (id != null) {
                sb.append(" #").append(id);
            }
            if (text != null && text.length() > 0) {
                // Newlines in the text become spaces, so each view stays on one line.
                sb.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            }
            if (disabled(v)) {
                sb.append(" (disabled)");
            }
            if (v instanceof Checkable) {
                sb.append(((Checkable) v).isChecked() ? " [x]" : " [ ]");
            }
            if (v instanceof WebView) {
                sb.append(' ').append(web(shadowOf((WebView) v)));
            }
            sb.append('\n');
        }
        // A WebView's children are not dumped; its content is shown on its own line instead.
        if (group && !(v instanceof WebView)) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), depth + 1, sb);
            }
        }
    }
}
