package com.zalvinia.eventapp.gampel;

import android.app.Activity;
import android.app.Application;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.location.LocationClient;
import com.zalvinia.eventapp.library.ActivityClassProvider;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItem;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItemDao;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.modules.EventMainActivity;
import com.zalvinia.eventapp.library.modules.MenuFragment;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.net.Socket;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import cmsserver.CmsServer;

import static org.robolectric.Shadows.shadowOf;

/** Does the host's part: starts activities the way Android does, runs the looper, dumps the screen. */
public class AppDriver {
    public static final int PORT = 8089;
    private static CmsServer server;
    public Activity current;
    private ActivityController<? extends Activity> controller;
    /** The unfinished activities under the current one, topmost first. */
    private final Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();

    /** Starts the replacement server on the sample content unless one answers on the port. */
    public static void ensureServer() {
        try (Socket s = new Socket("127.0.0.1", PORT)) {
            return;
        } catch (IOException notRunning) {
            // start our own below
        }
        serve(Paths.get("stubs/server/content/content.json"));
    }

    /** (Re)starts this JVM's server on the given content file, with the sample's images and codes. */
    public static void serve(Path content) {
        if (server != null) {
            server.stop();
        }
        Path sample = Paths.get("stubs/server/content");
        try {
            server = CmsServer.start(PORT, content, sample.resolve("images"), sample.resolve("codes.json"), Paths.get("target/cmsserver-data"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Creates the launcher activity and follows the activities it starts until the main screen. */
    public Activity start() {
        Application app = RuntimeEnvironment.getApplication();
        // As an install at the target SDK does, the app holds every permission its manifest requests.
        try {
            PackageInfo p = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
            shadowOf(app).grantPermissions(p.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(main, 0);
        Intent launch = new Intent(main).setClassName(app, found.get(0).activityInfo.name);
        launch(launch);
        waitFor(() -> follow() && current instanceof EventMainActivity, 60000);
        return current;
    }

    private void launch(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (current != null && !current.isFinishing()) {
                below.push(controller.pause());
            }
            controller = Robolectric.buildActivity(c, intent);
            current = controller.get();
            shadowOf(current).setIsTaskRoot(below.isEmpty());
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
        Intent next = shadowOf(current).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            launch(next);
        } else if (current.isFinishing() && !below.isEmpty()) {
            ActivityController<? extends Activity> done = controller.pause();
            controller = below.pop();
            current = controller.get();
            ShadowActivity.IntentForResult asked = shadowOf(current).peekNextStartedActivityForResult();
            if (asked != null && asked.intent.filterEquals(done.get().getIntent())) {
                shadowOf(current).getNextStartedActivityForResult();
                shadowOf(current).receiveResult(asked.intent, shadowOf(done.get()).getResultCode(), shadowOf(done.get()).getResultIntent());
            }
            controller.resume();
            done.stop().destroy();
        }
        return true;
    }

    /** Runs the main looper (and lets background threads work) until the condition holds. */
    public void waitFor(BooleanSupplier done, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                return;
            }
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        }
    }

    public void settle() {
        waitFor(() -> false, 1500);
        runServices();
        follow();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the IntentServices started since (the app's own, on this thread), as Android's service host does. */
    @SuppressWarnings("unchecked")
    private void runServices() {
        Application app = RuntimeEnvironment.getApplication();
        for (Intent s = shadowOf(app).getNextStartedService(); s != null; s = shadowOf(app).getNextStartedService()) {
            if (!app.getPackageName().equals(s.getComponent().getPackageName())) {
                continue; // another app's service (Play Services' own): not installed here
            }
            try {
                Class<?> c = Class.forName(s.getComponent().getClassName());
                if (IntentService.class.isAssignableFrom(c)) {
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
        List<InfoItem> items = Globals.getDaoSession().getInfoItemDao().queryBuilder()
                .where(InfoItemDao.Properties.Link.eq(link)).list();
        if (current instanceof EventMainActivity && !items.isEmpty()) {
            EventMainActivity main = (EventMainActivity) current;
            if (main.onMenuItemClick(items.get(0), true)) {
                ((MenuFragment) main.getSupportFragmentManager().findFragmentById(R.id.menu_frame))
                        .setCurrentSelectedMenuItem(items.get(0).getId());
            }
        } else {
            Intent i = new Intent(current, ActivityClassProvider.getAuxActivityClass(current));
            i.putExtra("navigate_to", link);
            current.startActivity(i);
            follow();
        }
        settle();
    }

    public void back() {
        current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        current.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        settle();
    }

    /** Finds a visible view by its id name or its text. */
    public View find(String what) {
        return find(current.getWindow().getDecorView(), what);
    }

    private View find(View v, String what) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (what.equals(idName(v)) || (v instanceof TextView && what.contentEquals(((TextView) v).getText()))) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), what);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }

    public void tap(String what) {
        waitFor(() -> find(what) != null, 10000);
        View v = find(what);
        if (v == null) {
            throw new IllegalArgumentException("nothing visible named " + what + " on\n" + screen());
        }
        while (v != null && !v.isClickable() && !(v.getParent() instanceof android.widget.AdapterView)) {
            v = v.getParent() instanceof View ? (View) v.getParent() : null;
        }
        if (v != null && !v.hasOnClickListeners() && v.getParent() instanceof android.widget.AdapterView) {
            android.widget.AdapterView<?> list = (android.widget.AdapterView<?>) v.getParent();
            int pos = list.getPositionForView(v);
            list.performItemClick(v, pos, list.getItemIdAtPosition(pos));
        } else if (v != null) {
            v.performClick();
        }
        settle();
    }

    public void type(String what, String text) {
        waitFor(() -> find(what) != null, 10000);
        ((EditText) find(what)).setText(text);
        settle();
    }

    /** Moves the device to the given position, as its GPS reports it. */
    public void location(double lat, double lon) {
        Location here = new Location("gps");
        here.setLatitude(lat);
        here.setLongitude(lon);
        here.setTime(System.currentTimeMillis());
        LocationClient.setLocation(here);
        settle();
    }

    private static String idName(View v) {
        if (v.getId() == View.NO_ID || (v.getId() >>> 24) != 0x7f) {
            return null;
        }
        try {
            return v.getResources().getResourceEntryName(v.getId());
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** One line a visible view: its kind, id name and text. */
    public String screen() {
        StringBuilder sb = new StringBuilder(current.getClass().getSimpleName()).append('\n');
        dump(current.getWindow().getDecorView(), 1, sb);
        return sb.toString();
    }

    private void dump(View v, int depth, StringBuilder sb) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(v);
        CharSequence text = v instanceof TextView ? ((TextView) v).getText() : null;
        boolean group = v instanceof ViewGroup;
        if (id != null || (text != null && text.length() > 0) || !group) {
            sb.append("  ".repeat(depth)).append(v.getClass().getSimpleName());
            if (id != null) {
                sb.append(" #").append(id);
            }
            if (text != null && text.length() > 0) {
                sb.append(" \"").append(text.toString().replace('\n', ' ')).append('"');
            }
            sb.append('\n');
        }
        if (group) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                dump(((ViewGroup) v).getChildAt(i), depth + 1, sb);
            }
        }
    }
}
