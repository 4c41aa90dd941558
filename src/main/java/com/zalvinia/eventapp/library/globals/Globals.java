/*
 * Holds the app-wide singletons in static fields and hands them out through static getters, many
 * of them built lazily on first request. initialize must run first with the Application, because
 * it sets the context, preferences, database helper and tracker map that other getters use without
 * null checks. The database helper created there feeds getDaoSession, which may replace the
 * database file with the bundled asset before opening a session. The JSON mapper configured here
 * is also the one Preferences uses to store lists and maps as strings.
 */
package com.zalvinia.eventapp.library.globals;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.DaoMaster;
import com.zalvinia.eventapp.library.dao_entities_gen.DaoSession;
import com.zalvinia.eventapp.library.data.realm_models.Migration;
import com.zalvinia.eventapp.library.fences.FencingProvidersFacade;
import com.zalvinia.eventapp.library.globals.beaconnotifier.BeaconRegionNotifier;
import com.zalvinia.eventapp.library.helpers.EventJobManager;
import com.zalvinia.eventapp.library.modules.Splash;
import com.zalvinia.eventapp.library.modules.Style;
import com.zalvinia.eventapp.library.navigation.EventLinksResolver;
import com.zalvinia.eventapp.library.navigation.EventLinksToFragmentsMap;
import com.zalvinia.eventapp.library.networking.EventBackend;
import com.zalvinia.eventapp.library.networking.EventWebRequestsEngine;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.MapperFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializationFeature;
import com.fasterxml.jackson.databind.ser.FilterProvider;
import com.fasterxml.jackson.databind.ser.impl.SimpleBeanPropertyFilter;
import com.fasterxml.jackson.databind.ser.impl.SimpleFilterProvider;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;

import de.greenrobot.event.EventBus;

import io.realm.Realm;
import io.realm.RealmMigration;
import io.realm.exceptions.RealmMigrationNeededException;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;

public class Globals {

    /**
     * The application context rather than an Activity, so keeping it in a static field keeps no
     * screen alive. It is null until initialize runs.
     */
    private static Context mAppContext = null;

    private static Preferences mPreferences;
    private static ObjectMapper mObjectMapper;
    private static AppConstants mAppConstants;
    private static EventDBHelper mDBHelper;
    private static DaoSession mDaoSession;
    private static ImageLoader mImageLoader;

    private static EventLinksResolver mEventLinksResolver;
    private static EventLinksToFragmentsMap mEventLinksToFragmentsMap;

    private static Splash.SplashInjection mSplashInjection;

    private static Style mStyle;

    /**
     * One Tracker per TrackerName, filled by getTracker. It is replaced by an empty map on every
     * initialize call, so trackers built earlier are forgotten.
     */
    private static HashMap<TrackerName, Tracker> mTrackers;

    private static BeaconManager mBeaconManager;
    private static BeaconRegionNotifier mBeaconRegionNotifier;


    private static FencingProvidersFacade mFencingProvidersFacade;

    /**
     * Method which should be called with the global Application instanec in the beginning of the apps lifecycle
     * to initialize the several Global attributes
     */
    public static void initialize(Application application) {

        // Set first because getLanguage below falls back to AppConstants, and getAppConstants
        // builds them from this context.
        mAppContext = application.getApplicationContext();

        mPreferences = new Preferences(PreferenceManager.getDefaultSharedPreferences(mAppContext.getApplicationContext()));

        // release the current db session (if any)
        if (mDaoSession != null) {
            // Clearing and nulling the session makes getDaoSession build a new one on the helper
            // created below, so a second initialize reads the database named for the current
            // language.
            mDaoSession.clear();
            mDaoSession = null;
            // The old helper's connection is closed before its file may be copied over below.
            mDBHelper.close();
        }

        // if new db file exists in assets, copy it over the current one
        Utils.copyDatabaseFileFromAssets(mAppContext, Utils.getDatabaseName(mPreferences.getLanguage()), false);

        // The database name is derived from the stored language, so each language has its own
        // file. getDaoSession opens this helper.
        mDBHelper = new EventDBHelper(mAppContext, Utils.getDatabaseName(mPreferences.getLanguage()), null);

        mTrackers = new HashMap<>();

        // Stores the Settings.Secure.ANDROID_ID value statically in Preferences, where getDeviceId
        // returns it.
        Preferences.setDeviceId(Settings.Secure.getString(mAppContext.getContentResolver(),
                Settings.Secure.ANDROID_ID));
    }

    /* Returns the application context needed for method calls require this attribute*/
    public static Context getAppContext() {
        return mAppContext;
    }

    /**
     * Builds the shared BeaconManager on first call. Background scans wait 15000 ms between cycles
     * and foreground scans wait 350 ms. One extra parser layout is registered. Region enter and
     * exit callbacks go to the same notifier that getBeaconRegionNotifier returns.
     */
    public static BeaconManager getBeaconManager() {
        if (mBeaconManager == null) {
            mBeaconManager = BeaconManager.getInstanceForApplication(mAppContext);

            mBeaconManager.setBackgroundBetweenScanPeriod(15000l);
            mBeaconManager.setForegroundBetweenScanPeriod(350l);

            mBeaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=4c00,i:6-21,i:22-23,i:24-25,p:26-26,d:27-27"));

            mBeaconManager.setMonitorNotifier(getBeaconRegionNotifier());
        }
        return mBeaconManager;
    }

    public static BeaconRegionNotifier getBeaconRegionNotifier() {
        if (mBeaconRegionNotifier == null) {
            mBeaconRegionNotifier = new BeaconRegionNotifier();
        }
        return mBeaconRegionNotifier;
    }

    public static EventBackend getWebRequestsEngine() {
        // Delegates to the engine's own getInstance with the app context; nothing is cached here.
        return  EventWebRequestsEngine.getInstance(mAppContext);
    }

    public static EventJobManager getEventJobManager() {
        return EventJobManager.getInstance(mAppContext);
    }

    public static FencingProvidersFacade getFencingProvidersFacade() {
        if (mFencingProvidersFacade == null) {
            mFencingProvidersFacade = new FencingProvidersFacade(mAppContext);
        }
        return  mFencingProvidersFacade;
    }

    /* Returns the Applications package name*/
    public static String getPackageName() {
        return mAppContext.getPackageName();
    }

    /* Returns the Applications version name*/
    public static String getAppVersionName() {
        // Stays "0.0" if the package lookup throws.
        String version = "0.0";
        try {
            version = mAppContext.getPackageManager().getPackageInfo(mAppContext.getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /* Returns the Applications version code*/
    public static int getAppVersionCode() {
        // Stays 0 if the lookup throws. Preferences compares the GCM token's stored version
        // against this value.
        int versionCode = 0;
        try {
            versionCode = mAppContext.getPackageManager().getPackageInfo(mAppContext.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    public static String getOSVersionName() {
        return Build.VERSION.RELEASE;
    }

    /* Returns the global Preferences object where key/values can be stored/retrieved */
    public static Preferences getPreferences() {
        return mPreferences;
    }

    /* Returns the global AppConstants object where all application specific variables are stored */
    public static AppConstants getAppConstants() {
        if (mAppConstants==null) {
            mAppConstants = new AppConstants(mAppContext.getApplicationContext());
        }
        return mAppConstants;
    }

    /**
     * Builds one shared mapper on first call. Preferences' list and map storage goes through these
     * same settings.
     */
    public static ObjectMapper getJSONMapper() {
        if (mObjectMapper==null) {
            mObjectMapper = new ObjectMapper();

            mObjectMapper.setPropertyNamingStrategy(new EventNamingStrategy());
            // Unknown JSON fields are ignored, beans with no properties serialize as {} instead of
            // failing, and property names match regardless of case.
            mObjectMapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
            mObjectMapper.configure(SerializationFeature.FAIL_ON_EMPTY_BEANS, false);
            mObjectMapper.configure(MapperFeature.ACCEPT_CASE_INSENSITIVE_PROPERTIES, true);
            // Classes annotated with the filter id "local_user_survey_result" are written without
            // their valid and status properties.
            SimpleBeanPropertyFilter filter = SimpleBeanPropertyFilter.serializeAllExcept("valid", "status");
            FilterProvider filters = new SimpleFilterProvider().addFilter("local_user_survey_result", filter);
            mObjectMapper.setFilters(filters);
        }
        return mObjectMapper;
    }

    /* Returns the GREENDAO DaoSession, needed each time we access data via GreenDao */
    public static DaoSession getDaoSession() {
        // Requires initialize to have created mDBHelper. The writable database is opened before
        // isMigrationNeeded is asked, so the helper has opened the file by then. If a migration is
        // needed, the file is deleted and copied from assets with true as the last argument, where
        // initialize passes false.
        if (mDaoSession==null) {
            mDBHelper.getWritableDatabase();
            // check if migration is needed
            if(mDBHelper.isMigrationNeeded()){
                Log.v("Globals", "Replacing the existing db file ...");
                // close the db connection
                mDBHelper.close();
                // delete the existing db file
                mAppContext.deleteDatabase(Utils.getDatabaseName(mPreferences.getLanguage()));
                // copy the new db file from assets to databases
                Utils.copyDatabaseFileFromAssets(mAppContext, Utils.getDatabaseName(mPreferences.getLanguage()), true);
            }

            // Opens the database again, after any replacement above. Later calls return this
            // cached session until initialize clears it.
            mDaoSession = new DaoMaster(mDBHelper.getWritableDatabase()).newSession();
        }
        return mDaoSession;
    }

    /* Returns the Realm for user-generated content */
    public static Realm getUserContentRealm() {
        // Each call opens a Realm instance through Realm.getInstance, and the caller is
        // responsible for closing it.
        Realm realm = null;

        String name = "user_content.realm";
        boolean migration = false;

        try {
            realm = Realm.getInstance(mAppContext, name);
        } catch (RealmMigrationNeededException ex) {
            ex.printStackTrace();
            // A schema mismatch is handled below by running Migration on the file at its path and
            // then reopening it.
            migration = true;
        }

        if (migration) {
            File writableFolder = mAppContext.getFilesDir();
            String pathToRealm = new File(writableFolder, name).getAbsolutePath();
            Realm.migrateRealmAtPath(pathToRealm, new Migration());

            realm = Realm.getInstance(mAppContext, name);
        }

        // if it has already been bumped to version 5, skip this part
        if (!mPreferences.getBooleanValueOrFalseForKey("UserContenRealmVersionSet")) {
            // The open instance is closed before the file is migrated, and a new one is opened
            // afterwards.
            if (realm != null) {
                realm.close();
            }

            File writableFolder = mAppContext.getFilesDir();
            String pathToRealm = new File(writableFolder, name).getAbsolutePath();

            // bump the realm version to 5
            Realm.migrateRealmAtPath(pathToRealm, new RealmMigration() {
                @Override
                public long execute(Realm realm, long version) {
                    // Changes no data and only reports 5 as the new schema version.
                    return 5;
                }
            });

            // This flag makes the version step run once. Later calls return the instance opened
            // above.
            mPreferences.storeBooleanValueForKey("UserContenRealmVersionSet", true);
            realm = Realm.getInstance(mAppContext, name);
        }

        return realm;
    }

    /* Returns the ImageLoader used to show images, initializing it on first use */
    public static ImageLoader getImageLoader() {
        // Configures the loader only on the first call; later calls return the same loader.
        if (mImageLoader==null) {
            ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(mAppContext)
                    .diskCacheFileNameGenerator(new Md5FileNameGenerator()) // for URI to file mapping
                    .memoryCache(new LruMemoryCache(24 * 1024 * 1024)) // max 24MB
                    .imageDownloader(new BaseImageDownloader(mAppContext){
                                         @Override
                                         public InputStream getStream(String imageUri, Object extra) throws IOException {
                                             // Matches an image id of 0 or null directly after a
                                             // slash and before '?', for example "/img/0?w=100".
                                             if(imageUri.matches(".*/(0|null)\\?.*")){
                                                 // A URI ending in an id of 0 or null is not fetched
                                                 // as given. The stream is requested with a null URI
                                                 // and a null extra instead.
                                                 return super.getStream(null, null);
                                             } else return super.getStream(imageUri, extra);
                                         }
                                     }
                    )
                    .build();
            // ImageLoader.getInstance returns the library-wide singleton, so this configuration
            // applies to every user of it.
            mImageLoader = ImageLoader.getInstance();
            mImageLoader.init(config);
        }
        return mImageLoader;
    }

    /* Returns the LocalBroadcastManager used to send/receive broadcasts inside the app */
    public static LocalBroadcastManager getLocalBroadcastManager() {
        return LocalBroadcastManager.getInstance(mAppContext);
    }

    public enum TrackerName {
        APP_TRACKER,
        GLOBAL_TRACKER,
        ECOMMERCE_TRACKER,
    }

    /**
     * Synchronized so two threads asking for the same name cannot both build and store a tracker.
     * Each name is built once from its XML config, and any name other than APP_TRACKER and
     * GLOBAL_TRACKER gets the ecommerce config. Requires initialize, which creates mTrackers.
     */
    public static synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {

            GoogleAnalytics analytics = GoogleAnalytics.getInstance(mAppContext);
            analytics.getLogger().setLogLevel(0);
            Tracker t;
            if (trackerId == TrackerName.APP_TRACKER) {
                t = analytics.newTracker(R.xml.app_tracker);
            } else if (trackerId == TrackerName.GLOBAL_TRACKER) {
                t = analytics.newTracker(R.xml.global_tracker);
            } else {
                t = analytics.newTracker(R.xml.ecommerce_tracker);
            }

            // Advertising id collection is switched on for every tracker built here.
            t.enableAdvertisingIdCollection(true);
            mTrackers.put(trackerId, t);
        }
        return mTrackers.get(trackerId);
    }

    /**
     * Store the Event Link to Fragment Mapping, needed for event links used to navigate to different parts within the
     * app
     */
    public static void setEventLinksToFragmentsMap(EventLinksToFragmentsMap eventLinksToFragmentsMap) {
        mEventLinksToFragmentsMap = eventLinksToFragmentsMap;
    }

    /* Returns the EventLinksResolver */
    public static EventLinksResolver getEventLinksResolver() {
        // Built once from the map set at that moment. A map passed to setEventLinksToFragmentsMap
        // later does not reach an existing resolver, so the map must be set before the first call.
        if (mEventLinksResolver==null) {
            mEventLinksResolver = new EventLinksResolver(mEventLinksToFragmentsMap);
        }
        return mEventLinksResolver;
    }

    public static void setSplashInjection(Splash.SplashInjection splashInjection) {
        mSplashInjection = splashInjection;
    }

    public static Splash.SplashInjection getSplashInjection() {
        return mSplashInjection;
    }

    public static EventBus getEventBus() {
        // EventBus.getDefault is the library's process-wide bus; nothing is cached here.
        return EventBus.getDefault();
    }

    public static Style getStyle() {
        return mStyle;
    }
}
