/*
 * Runs the app under Robolectric as a scripted session: after the start, it reads the steps
 * property, splits it on semicolons and hands each step's first word, with the rest as its
 * argument, to the matching AppDriver action. After the start and after each step, it prints the
 * step and the screen text and saves the frame as a numbered PNG. A step that throws is reported,
 * and the session goes on.
 */
package com.zalvinia.eventapp.gampel;

import android.content.ClipData;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start (README): mvn -q test -Dtest=StartApp -Dsteps="open news; tap Favourites; back".
 * Not a test: its name keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = StartApp.LiftingView.class)
public class StartApp {

    /** Android's drag start needs a window surface, which native graphics here don't give: it keeps what is lifted. */
    @Implements(View.class)
    public static class LiftingView extends ShadowView {
        @Implementation
        protected boolean startDragAndDrop(ClipData data, View.DragShadowBuilder shadow, Object localState, int flags) {
            // The ClipData is kept in AppDriver's static field; returning true tells the caller
            // that the drag has started.
            AppDriver.lifted = data;
            return true;
        }
    }

    @Test
    public void run() throws Exception {
        AppDriver.ensureServer();
        AppDriver app = new AppDriver();
        app.start();
        app.settle();
        show(app, 0, "start");
        // Without the property, the split gives one empty step, which is skipped, so only the
        // start screen is shown.
        String steps = System.getProperty("steps", "");
        int n = 0;
        for (String step : steps.split(";")) {
            String s = step.trim();
            if (s.isEmpty()) {
                continue;
            }
            // The split keeps at most two parts: "type poiName Mein Zelt" gives "type" and the
            // argument "poiName Mein Zelt".
            String[] w = s.split("\\s+", 2);
            String arg = w.length > 1 ? w[1] : "";
            try {
                switch (w[0]) {
                    case "open": app.open(arg); break;
                    case "tap": app.tap(arg); break;
                    // The argument is split once more into its first word and the rest, with the
                    // rest's spaces kept.
                    case "type": app.type(arg.split("\\s+", 2)[0], arg.split("\\s+", 2)[1]); break;
                    case "location": app.location(Double.parseDouble(arg.split("\\s+")[0]), Double.parseDouble(arg.split("\\s+")[1])); break;
                    case "back": app.back(); break;
                    case "done": app.done(arg); break;
                    case "longtap": app.longTap(arg); break;
                    case "drop": app.drop(Float.parseFloat(arg.split("\\s+")[0]), Float.parseFloat(arg.split("\\s+")[1])); break;
                    case "swipe": app.swipe(arg); break;
                    case "start": app.startActivity(arg); break;
                    case "time": app.time(arg); break;
                    case "push": app.push(arg.split("\\s+", 2)[0], arg.split("\\s+", 2)[1]); break;
                    default: throw new IllegalArgumentException("unknown step " + w[0]);
                }
            } catch (RuntimeException e) {
                System.out.println("step failed: " + s + ": " + e);
            }
            // Failed steps are counted but empty ones are not, so 3.png is the screen after the
            // third non-empty step.
            show(app, ++n, s);
        }
    }

    private static void show(AppDriver app, int n, String step) throws Exception {
        System.out.println("=== " + step + " ===");
        System.out.println(app.screen());
        Bitmap b = app.frame();
        if (b != null) {
            File dir = new File("target/screens");
            dir.mkdirs();
            // Only this run's numbers are overwritten, so the higher-numbered files of an earlier,
            // longer run stay in the folder.
            try (FileOutputStream out = new FileOutputStream(new File(dir, n + ".png"))) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
