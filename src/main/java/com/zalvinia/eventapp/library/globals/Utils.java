/*
 * Static helpers used across the app. They copy bundled database files out of assets, and read the
 * festival record, its content version and its language through the DAO session in Globals. They
 * also send analytics hits, apply custom typefaces to view trees, convert times and bitmaps, and
 * drive one progress dialog. The typefaces and the progress dialog are kept in static fields, so
 * every caller in the process shares them.
 */
package com.zalvinia.eventapp.library.globals;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.Content;
import com.zalvinia.eventapp.library.dao_entities_gen.Festival;
import com.zalvinia.eventapp.library.dao_entities_gen.FestivalDao;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class Utils {

    /**
     * Time of the last back press that showed the exit toast. At zero, the first press falls
     * outside the 2000 ms window and only shows the toast.
     */
    private static long mLastBackTime =0;
    /**
     * Each typeface is loaded from assets at most once, on first use in updateFont, and is then
     * reused for every later TextView.
     */
    private static Typeface mFontRegular = null;
    private static Typeface mFontMedium = null;
    private static Typeface mFontBold = null;
    private static Typeface mFontLight = null;

    /**
     * For example, the language "de" gives "event.de.sqlite".
     */
    public static String getDatabaseName(String language) {
        return String.format("event.%s.sqlite", language);
    }

    /**
     * Copies until read returns -1, writing only the len bytes actually read each time, then
     * closes both streams. Returns false if any IOException is thrown.
     */
    public static boolean copyFile(InputStream from, OutputStream to) {
        try {
            // read may return fewer bytes than the buffer holds. For example, 10000 bytes are
            // copied as 4096, 4096 and then 1808.
            byte[] buf = new byte[4096];

            int len;
            while ((len = from.read(buf, 0, buf.length)) > -1) {
                to.write(buf, 0, len);
            }

            to.close();
            from.close();

            return true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * from is a path inside the app's assets and to is a file path that gets overwritten. Returns
     * false if either open fails or the copy fails.
     */
    public static boolean copyFileFromAssets(Context ctx, String from, String to) {
        boolean success = false;
        try {
            InputStream assetFileStream = ctx.getAssets().open(from);
            FileOutputStream outputStream = new FileOutputStream(to);
            success = copyFile(assetFileStream, outputStream);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return success;
    }

    /**
     * An existing database file is kept unless override is true. The asset is opened under the
     * same name as the database file, so it must be bundled under that name, such as the one
     * getDatabaseName gives.
     */
    public static void copyDatabaseFileFromAssets(Context ctx, String filename, boolean override) {
        File destination = ctx.getDatabasePath(filename);
        if (!destination.exists() || override) {
            // The databases folder may not exist yet, so it is created before the copy.
            File parent = destination.getParentFile();
            parent.mkdirs();
            // A copy that fails partway must not stay behind as if it were the database.
            if (!Utils.copyFileFromAssets(ctx, filename, destination.getAbsolutePath())) {
                destination.delete();
            }
        }
    }

    /**
     * Maps null, "" and the literal text "null" to null. Any other string, including whitespace
     * such as " ", is returned unchanged.
     */
    public static String trimNullOrEmpty(String data) {
        if (data == null || data.length() == 0 || data.equals("null")) {
            return null;
        }
        return data;
    }

    /**
     * Returns true only when the previous toast-showing press was at most 2000 ms ago. Otherwise
     * it shows the toast, records the time and returns false. For example, presses at 10000 and
     * 11500 ms give false, then true.
     */
    public static boolean exitOnBackPressed(Context ctx) {
        boolean bShouldExit = false;
        long curTime = System.currentTimeMillis();
        if (curTime - mLastBackTime <= 2000L) {
            bShouldExit = true;
        }
        else {
            Toast.makeText(ctx, R.string.GENERAL_CONFIRM_TO_EXIT,
                Toast.LENGTH_SHORT).show();
            mLastBackTime = curTime;
        }

        return bShouldExit;
    }

    /**
     * unique() gives the one festival whose key matches the app's festival key, or null when none
     * is stored.
     */
    public static Festival getFestival() {
        return Globals.getDaoSession().getFestivalDao().queryBuilder()
                .where(FestivalDao.Properties.Key.eq(Globals.getAppConstants().getFestivalKey())).unique();
    }

    /**
     * Returns 0 when there is no festival or no content yet, so missing content counts as version
     * 0.
     */
    public static long getContentVersion() {
        long contentVersion = 0;
        Festival festival = getFestival();
        if (festival != null) {
            Content content = festival.getContent();
            if (content != null) {
                contentVersion = content.getVersion();
            }
        }
        return contentVersion;
    }

    /**
     * The stored content's language wins. The language preference is used only when there is no
     * festival or no content.
     */
    public static String getContentLanguage() {
        String contentLanguage = Globals.getPreferences().getLanguage();
        Festival festival = getFestival();
        if (festival != null) {
            Content content = festival.getContent();
            if (content != null) {
                contentLanguage = content.getLanguage();
            }
        }
        return contentLanguage;
    }

    public static void registerApplicationEvent(String category, String action, String label, long value) {
        Tracker tracker = Globals.getTracker(Globals.TrackerName.APP_TRACKER);
        tracker.send(new HitBuilders.EventBuilder()
            .setCategory(category)
            .setAction(action)
            .setLabel(label)
            .setValue(value)
            .build());
    }

    /**
     * The screen name stays set on the shared app tracker, so hits the tracker sends later carry
     * it too.
     */
    public static void registerApplicationScreenView(String screenName) {
        Tracker tracker = Globals.getTracker(Globals.TrackerName.APP_TRACKER);
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    /**
     * Walks the tree depth-first. ViewGroups are recursed into, TextViews and their subclasses get
     * restyled, and other views are left alone.
     */
    public static void updateFonts(View v) {
         if (v != null) {
             if (v instanceof ViewGroup) {
                 ViewGroup vg = (ViewGroup) v;
                 for (int i = 0; i < vg.getChildCount(); i++) {
                     View child = vg.getChildAt(i);
                     if (child != null) {
                         updateFonts(child);
                     }
                 }
             }
             else if (v instanceof TextView ) {
                 TextView tv = (TextView) v;
                 Utils.updateFont(tv);
             }
         }
    }

    /**
     * The tag is checked in order. "setCustomFontInView" keeps the current typeface, "medium" and
     * "light" pick those fonts, a bold typeface or the tag "bold" picks bold, and anything else
     * gets regular. So a bold TextView tagged "light" gets the light font.
     */
    public static void updateFont(TextView tv) {
        Typeface newTypeface = null;
        if (tv.getTag() != null && tv.getTag().equals("setCustomFontInView")) {
            // do nothing
        }
        else if (tv.getTag() != null && tv.getTag().equals("medium")) {
            if (mFontMedium == null) {
                mFontMedium = Typeface.createFromAsset(tv.getContext().getAssets(), Globals.getAppConstants().FONT_MEDIUM);
            }
            newTypeface = mFontMedium;
        }
        else if (tv.getTag() != null && tv.getTag().equals("light")) {
            if (mFontLight == null) {
                mFontLight = Typeface.createFromAsset(tv.getContext().getAssets(), Globals.getAppConstants().FONT_LIGHT);
            }
            newTypeface = mFontLight;
        }
        else if ((tv.getTypeface() != null && tv.getTypeface().isBold()) || (tv.getTag() != null && tv.getTag()
                        .equals("bold"))) {
            if (mFontBold == null) {
                mFontBold = Typeface.createFromAsset(tv.getContext().getAssets(), Globals.getAppConstants().FONT_BOLD);
            }
            newTypeface = mFontBold;
        }
        else {
            if (mFontRegular == null) {
                mFontRegular = Typeface.createFromAsset(tv.getContext().getAssets(), Globals.getAppConstants().FONT_REGULAR);
            }
            // set regular font if no style is specified
            newTypeface = mFontRegular;

        }
        // Null only in the setCustomFontInView case, which leaves the TextView untouched.
        if (newTypeface != null) {
            tv.setTypeface(newTypeface);
        }
    }

    /**
     * Shifts the time by the difference between the two zone offsets at that instant. For example,
     * with a source offset of +2 h and a target of 0, the result is time - (2 h - 0) = time - 2 h.
     */
    public static long convertTimeFromZoneToZone(long time, TimeZone source, TimeZone target) {
        long sourceOffset = source.getOffset(time);
        long targetOffset = target.getOffset(time);
        long convertedTime = time - (sourceOffset - targetOffset);
        return convertedTime;
    }

    /**
     * Keeps every digit and drops all other characters, so "/Date(1400000000000)/" gives
     * 1400000000000. A minus sign is dropped, and a string with no digits throws
     * NumberFormatException.
     */
    public static Long getTimestampFromDotNetString(String dotNetString) {
        return Long.parseLong(dotNetString.replaceAll("\\D",""));
    }

    /**
     * Creates an empty file in the public Pictures directory named
     * JPEG_<yyyyMMdd_HHmmss>_<random>.jpg, using local time. Throws IOException if the file cannot
     * be created.
     */
    public static File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File image = File.createTempFile(imageFileName,  ".jpg",  storageDir );

        return image;
    }

    public static Bitmap decodeSampledBitmapFromFile(String filePath, int reqWidth, int reqHeight) {

        // First decode with inJustDecodeBounds=true to check dimensions
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // With this flag set, decodeFile only fills outWidth and outHeight and allocates no
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);

        int height = options.outHeight;
        int width = options.outWidth;
        // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888 and has no alpha.
        options.inPreferredConfig = Bitmap.Config.RGB_565;

        // Calculate inSampleSize
        int sampleSize = 1; // Default scale
        // For a 4000x1000 image and an 800x600 request: 1000 > 600 gives round(1.67) = 2, then
        // 4000/2 = 2000 > 800 gives round(5.0) = 5. The decoder may then round this down to a
        // power of two.
        if (height > reqHeight) {
            // Calculate ratios of height and requested height
            sampleSize = Math.round((float) height / (float) reqHeight);
        }
        if (width / sampleSize > reqWidth) {
            // Calculate ratios of width and requested width
            sampleSize = Math.round((float) width / (float) reqWidth);
        }
        options.inSampleSize = sampleSize;

        // Decode bitmap with inSampleSize set
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(filePath, options);

    }

    /**
     * The locale comes from the language preference, and the formatter is fixed to GMT, so
     * formatted times do not shift with the device's zone.
     */
    public static SimpleDateFormat getTimeFormatter(String format) {
        Locale currentLocale = new Locale(Globals.getPreferences().getLanguage().toUpperCase());
        SimpleDateFormat timeFormatter = new SimpleDateFormat(format, currentLocale);
        timeFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        return timeFormatter;
    }


    // progressbar functionality
    private static ProgressDialog sProgressDialog;

    /**
     * Any dialog already showing is dismissed first. With a null ctx, the call only dismisses. The
     * dialog cannot be cancelled by the user, so it stays until dismissProgress is called.
     */
    public static void showProgress(Context ctx, String msg) {
        dismissProgress();
        if (ctx != null) {
            sProgressDialog = new ProgressDialog(ctx, R.style.ProgressDialogTheme);
            sProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            sProgressDialog.setMessage(msg);
            sProgressDialog.setCancelable(false);
            sProgressDialog.show();
        }
    }

    /**
     * The reference is cleared only when the dialog was showing.
     */
    public static void dismissProgress() {
        if (sProgressDialog != null && sProgressDialog.isShowing()) {
            sProgressDialog.dismiss();
            sProgressDialog = null;
        }
    }

    /**
     * True only when an active network exists and reports itself connected.
     */
    public static boolean isNetworkAvailable(Context ctx) {
        ConnectivityManager connectivityManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

}
