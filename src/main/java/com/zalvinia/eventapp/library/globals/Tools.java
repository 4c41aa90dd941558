/*
 * Holds backend URL constants built from AppConstants, plus one mutable Tools instance in the
 * static tool field. That instance carries shared state such as navigation targets, images to
 * upload and refresh flags. The static URL fields are computed when the class is first loaded, so
 * Globals.initialize must already have run or AppConstants cannot be built. initialize creates a
 * new instance, records the context and cache directory, and installs the default HTTPS socket
 * factory.
 */
package com.zalvinia.eventapp.library.globals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;

import java.io.File;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public class Tools {

    public static Tools tool = null;

    public final static String BASE_URL = Globals.getAppConstants().PREFIXED_BASE_URL;
    public final static String API_URL = Globals.getAppConstants().API_URL;

    public final static String API_SHARE_URL = API_URL + "Share";
    public final static String API_WALLPOST_URL = API_URL + "WallPost";
    public final static String API_LISTWALLPOSTS_URL = API_URL + "ListWallPosts";
    public final static String API_REGISTERDEVICE_URL = API_URL + "RegisterDevice";
    public final static String API_ENABLELOCATIONSHARING_URL = API_URL + "EnableLocationSharing";
    public final static String API_DISABLELOCATIONSHARING_URL = API_URL + "DisableLocationSharing";
    public final static String API_SENDLOCATION_URL = API_URL + "SendLocation";

    /**
     * Each endpoint URL is BASE_URL + API_URL + its name; here that is BASE_URL + API_URL +
     * "RegisterDevice".
     */
    public final static String registerDeviceUrl = BASE_URL + API_REGISTERDEVICE_URL;
    public final static String updateUrl= BASE_URL + API_URL + "GetUpdate";
    public final static String sharePoiUrl= BASE_URL + API_SHARE_URL;
    /**
     * Same value as sharePoiUrl; both point at the Share endpoint.
     */
    public final static String shareFavouritesUrl= BASE_URL + API_SHARE_URL;

    public final static String wallPostUrl= BASE_URL + API_WALLPOST_URL;
    public final static String listWallPostsUrl= BASE_URL + API_LISTWALLPOSTS_URL;

    public final static String enableLocationSharingUrl= BASE_URL + API_ENABLELOCATIONSHARING_URL;
    public final static String disableLocationSharingUrl= BASE_URL + API_DISABLELOCATIONSHARING_URL;
    public final static String sendLocationUrl= BASE_URL + API_SENDLOCATION_URL;

    public static final String twitterWallUrl= BASE_URL + API_URL + "twitterWall";
    public static final String instagramUrl= BASE_URL + API_URL + "InstagramWall";

    /**
     * Prefix shared by every endpoint above, without an endpoint name.
     */
    public final static String BACKEND_URL = BASE_URL + API_URL;

    private static long mLastBackTime = 0l;

    private int lastVersion = 0;
    /**
     * Read from the preferences when the instance is constructed, so it holds the language that
     * was current at the last initialize.
     */
    private String lastLanguage = getLanguage();
    private Context appContext = null;

    private boolean pushDialogShowed = false;

    /**
     * Get the current language from the preferences
     */
    public String getLanguage() {
        return Globals.getPreferences().getLanguage();
    }

    public File cacheDir = null;

    private Typeface regularFont = null;
    private Typeface boldFont = null;
    private Typeface italicFont = null;
    private Typeface boldItalicFont = null;

    public int currentNumber = 0;

    public int totalCount = 0;

    public String buddyCheckUrl = null;

    public File imgFiletoUpload = null;
    public Uri imgFiletoUploadUri = null;
    public Bitmap selectedBitmap = null;

    public String navigatedStageKey = null;
    public String navigatedMapKey = null;
    public int navigatedMapPoi = -1;

    public Map<String, String> navigatedNewMapPoi = null;

    public String navigatedInfoKey = null;
    public Date navigatedDate = null;
    public boolean refreshProgramLists = false;
    public boolean languageChanged = false;

    public static void initialize(Context context) {
        // Replaces any earlier instance, so state set on the old one is dropped.
        tool = new Tools();
        tool.appContext = context;
        tool.cacheDir = context.getCacheDir();

        trustAllCertificates();
    }

    public static void trustAllCertificates() {
        try {
            SSLContext ctx = SSLContext.getInstance("TLS");
            // null trust managers: the platform's default certificate validation is used
            ctx.init(null, null, new SecureRandom());
            // As the process-wide default, it applies to each HttpsURLConnection created
            // afterwards. If setup throws, the error is only logged and the previous default
            // stays.
            HttpsURLConnection.setDefaultSSLSocketFactory(ctx.getSocketFactory());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
