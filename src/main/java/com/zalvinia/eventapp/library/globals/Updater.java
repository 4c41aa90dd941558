/*
 * Keeps the app's event content in step with the backend by checking for content updates on a
 * Timer every five minutes and writing each update into the local DAO database. start() and stop()
 * count their callers. The first start() creates the Handler and the Timer. When the last stop()
 * brings the count to zero, the Timer is cancelled five seconds later unless start() was called
 * again in that time. Each UpdaterTask run records the time, asks the backend for changes newer
 * than the local content version, and then parses and applies them through updateDatabase() in one
 * transaction on a separate thread. The outcome decides when the next check runs, and either
 * registered UpdaterListeners or a local broadcast tell the rest of the app; each run also stores
 * program-item subscription counts in Realm.
 */
package com.zalvinia.eventapp.library.globals;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.zalvinia.eventapp.library.dao_entities_gen.Advertisement;
import com.zalvinia.eventapp.library.dao_entities_gen.AppMap;
import com.zalvinia.eventapp.library.dao_entities_gen.Artist;
import com.zalvinia.eventapp.library.dao_entities_gen.DaoSession;
import com.zalvinia.eventapp.library.dao_entities_gen.Day;
import com.zalvinia.eventapp.library.dao_entities_gen.Exhibitor;
import com.zalvinia.eventapp.library.dao_entities_gen.Fence;
import com.zalvinia.eventapp.library.dao_entities_gen.Festival;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItem;
import com.zalvinia.eventapp.library.dao_entities_gen.ItemLink;
import com.zalvinia.eventapp.library.dao_entities_gen.Language;
import com.zalvinia.eventapp.library.dao_entities_gen.LanguageDao;
import com.zalvinia.eventapp.library.dao_entities_gen.NewsItem;
import com.zalvinia.eventapp.library.dao_entities_gen.PhotoGallery;
import com.zalvinia.eventapp.library.dao_entities_gen.PhotoItem;
import com.zalvinia.eventapp.library.dao_entities_gen.Poi;
import com.zalvinia.eventapp.library.dao_entities_gen.Product;
import com.zalvinia.eventapp.library.dao_entities_gen.ProductExhibitor;
import com.zalvinia.eventapp.library.dao_entities_gen.ProductExhibitorDao;
import com.zalvinia.eventapp.library.dao_entities_gen.Program;
import com.zalvinia.eventapp.library.dao_entities_gen.ProgramItem;
import com.zalvinia.eventapp.library.dao_entities_gen.Stage;
import com.zalvinia.eventapp.library.dao_entities_gen.Survey;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyAnswer;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyQuestion;
import com.zalvinia.eventapp.library.dao_entities_gen.Tag;
import com.zalvinia.eventapp.library.dao_entities_gen.Tour;
import com.zalvinia.eventapp.library.dao_entities_gen.TourItem;
import com.zalvinia.eventapp.library.dao_entities_gen.VideoGallery;
import com.zalvinia.eventapp.library.dao_entities_gen.VideoItem;
import com.zalvinia.eventapp.library.data.ContentUpdateObject;
import com.zalvinia.eventapp.library.data.realm_models.SubscriptionCount;
import com.zalvinia.eventapp.library.helpers.ContentImagesDownloader;
import com.zalvinia.eventapp.library.helpers.RemindersUpdater;
import com.zalvinia.eventapp.library.networking.EventBackend;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.nostra13.universalimageloader.cache.disc.DiskCache;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All state is static, so the whole app shares one Timer, one Handler and one listener list; the
 * methods that touch the Timer are synchronized on Updater.class, and the delayed stop task locks
 * the same monitor.
 */
public class Updater {

    /**
     * Listeners are told only after an update was actually applied; dispatch iterates a copy of
     * this list, so a listener added during dispatch is first called on the next applied update.
     */
    private static List<UpdaterListener> mUpdaterListeners = new ArrayList<>();
    /**
     * Number of start() calls not yet matched by stop(); the Timer is cancelled only when this
     * reaches zero and is still zero five seconds later.
     */
    private static int mRefCount = 0;
    /**
     * Created on the first start() and bound to the Looper of the thread that called it; the
     * delayed stop and the retry after a parse failure both run through it on that thread.
     */
    private static Handler mHandler = null;
    /**
     * Null while no checks are scheduled; reschedule() swaps in a fresh Timer each time, because a
     * cancelled java.util.Timer cannot take new tasks.
     */
    private static Timer mUpdateTimer = null;

    /**
     * Adds one user and, if no Timer exists, schedules UpdaterTask every 300000 ms (five minutes).
     * The first run is immediate unless the last run was at most 180000 ms ago. For example, a
     * last run 100 s ago gives a first run in 300 s, while a last run 200 s ago gives a first run
     * at once. Further start() calls while the Timer exists only raise the count.
     */
    public static synchronized void start() {
        mRefCount++;
        if (mHandler == null) {
            mHandler = new Handler();
        }
        if (mUpdateTimer == null) {
            mUpdateTimer = new Timer();

            // UpdaterTask writes this time at the start of every run, so starting again soon after
            // a check does not fire another one at once.
            long lastUpdateTime = Globals.getPreferences().getLastUpdateTime();
            long currentTime = System.currentTimeMillis();
            long firstExecutionDelay = 0;
            if(currentTime - lastUpdateTime <= 180000L) {
                firstExecutionDelay = 300000L;
            }
            Log.d("Updater", String.format("Scheduling updates, first in %d sec, then every %d sec",
                    firstExecutionDelay/1000, 300000 /1000));

            // With a fixed rate, later runs keep their scheduled times measured from the first
            // run, so one slow run does not push the rest back.
            mUpdateTimer.scheduleAtFixedRate(new UpdaterTask(), firstExecutionDelay,
                    300000L);
        }
    }

    /**
     * Drops one user; when the count reaches zero, the Timer is cancelled five seconds later on
     * the Handler's thread, so a stop() quickly followed by start() keeps the running schedule.
     * Each call must follow a start(), because the Handler only exists after one.
     */
    public static synchronized void stop() {
        mRefCount--;
        if (mRefCount == 0) {
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Takes the same monitor as start() and stop(), so checking the count and
                    // cancelling cannot interleave with a new start().
                    synchronized (Updater.class) {
                        // start() may have been called again before this delayed task runs
                        if(mRefCount == 0 && mUpdateTimer != null) {
                            // Cancelling drops every scheduled run; a run already in progress
                            // still finishes, and any reschedule() it triggers does nothing once
                            // mUpdateTimer is null.
                            mUpdateTimer.cancel();
                            mUpdateTimer = null;
                            Log.d("Updater", String.format("Stopping updates"));
                        }
                    }
                }
            }, 5000L);
        }
    }

    /**
     * Adds a listener that is told of each update applied from now on.
     */
    public static void addUpdaterListener(UpdaterListener listener) {
        mUpdaterListeners.add(listener);
    }

    /**
     * Force an update in the App.
     */
    public static synchronized void updateNow() {
        Log.d("Updater", "Update forced, checking last update time");
        long lastUpdateTime = Globals.getPreferences().getLastUpdateTime();
        long currentTime = System.currentTimeMillis();
        // diff is positive whenever the clock is past the stored time, so the forced check is
        // skipped only when the stored time lies in the future, e.g. after the device clock was
        // set back.
        long diff = currentTime - lastUpdateTime;
        if (diff > 0) {
            Log.d("Updater", "Performing forced update ...");
            // reschedule() does nothing without a Timer, so one is created while updates are
            // stopped; reschedule() then cancels it and starts a replacement whose first run is
            // immediate.
            if (mUpdateTimer == null) {
                mUpdateTimer = new Timer();
            }
            reschedule(0);
        }
    }

    /**
     * Cancels the current timer and schedules regular updates anew, the first one after the given delay
     */
    private static synchronized void reschedule(long firstExecutionDelay) {
        // Acts only while checks are scheduled; after the delayed stop has nulled the Timer, a
        // request that finishes late cannot restart the checks.
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            // The old Timer cannot be reused after cancel(), hence the new one; a run already
            // executing on the old Timer is not interrupted.
            mUpdateTimer = new Timer();
            Log.d("Updater", String.format("Rescheduling updates, first in %d sec, then every %d sec",
                    firstExecutionDelay / 1000, 300000 / 1000));
            mUpdateTimer.scheduleAtFixedRate(new UpdaterTask(), firstExecutionDelay, 300000L);
        } else {
            Log.d("Updater", "mUpdateTimer is null");
        }

    }

    /**
     * Applies the content update to the database; returns false if the local content version is not older
     */
    private static Boolean updateDatabase(final ContentUpdateObject updateObject) throws Exception {
        final DaoSession session = Globals.getDaoSession();
        // callInTx runs the whole body in one database transaction. An exception in any section
        // rolls back every change and reaches the caller, which then broadcasts without
        // rescheduling.
        return session.callInTx(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                long actual_version = Utils.getContentVersion();
                Log.v("Updater", "Actual content version: " + actual_version);
                // Only a strictly newer version is applied. With local version 12 and update
                // version 13 the content is written; with an update version of 13 or 12, nothing
                // is written and false is returned.
                if (actual_version < updateObject.getVersion()) {
                    Log.d("Updater", "Update the content for version: " + updateObject.getVersion());
                    Festival festival = updateObject.getFestival();
                    // If the update carries a festival, the festival row is rewritten with the new
                    // content attached. Otherwise the stored festival is used, so every entity
                    // below can still be tagged with a festival id.
                    if (festival != null) {
                        updateObject.setId(festival.getId());
                        // The content row takes the festival's id, so this insert replaces the
                        // earlier content record of the same festival instead of adding one.
                        session.getContentDao().insertOrReplace(updateObject);
                        festival.setContent(updateObject);
                        session.getFestivalDao().insertOrReplace(festival);

                        List<Language> languages = festival.getLanguages();
                        // Languages are matched on festival id and language code. A language
                        // already stored for this festival is kept as is, and a language listed
                        // twice in the update is inserted only once, because the second lookup
                        // finds the first insert within the same transaction.
                        for (Language l : languages) {
                            l.setFestivalId(festival.getId());
                            Language entity = session.getLanguageDao().queryBuilder()
                                    .where(LanguageDao.Properties.FestivalId.eq(l.getFestivalId()),
                                            LanguageDao.Properties.Language.eq(l.getLanguage()))
                                    .unique();
                            if (entity == null) {
                                session.insertOrReplace(l);
                            }
                        }

                    } else {
                        // This branch needs a festival already stored locally, since its id tags
                        // the content and every entity below.
                        festival = Utils.getFestival();
                        updateObject.setId(festival.getId());
                        session.getContentDao().insertOrReplace(updateObject);
                    }

                    Log.d("Updater", "Synchronizing Info items...");
                    //deleted info items
                    for (Long id : updateObject.getInfoItems_del()) {
                        InfoItem infoitem = session.getInfoItemDao().load(id);
                        if (infoitem != null) { //could not be in newer content, so we also have to check here
                            //Delete the picture of the InfoItem in the cache
                            DiskCache diskCache = Globals.getImageLoader().getDiskCache();
                            // The cache key is built from the base URL, the item's image id and
                            // the highres flag; it evicts the icon only if it was cached under
                            // exactly this string.
                            String infoItemImageUrl = Globals.getAppConstants().PREFIXED_BASE_URL + "images/icon/" + infoitem.getImageId() + "?highres=true";
                            diskCache.remove(infoItemImageUrl);

                            //Delete all pictures in the InfoItem in the cache
                            String html = infoitem.getHtml();
                            // Every image URL that the shared pattern finds in the item's HTML
                            // (its first group) is evicted from the disk cache as well.
                            Matcher imageMatcher = ContentImagesDownloader.IMAGE_IN_HTML.matcher(html);
                            while (imageMatcher.find()) {
                                String uriString = imageMatcher.group(1);
                                diskCache.remove(uriString);
                            }
                        }
                        // The delete runs even when no row was loaded, so ids that are already
                        // missing locally pass through without effect.
                        session.getInfoItemDao().deleteByKey(id);
                    }
                    //new info items
                    for (InfoItem infoItem : updateObject.getInfoItems()) {
                        infoItem.setFestivalId(festival.getId());
                        session.getInfoItemDao().insertOrReplace(infoItem);
                    }
                    //link items
                    if (updateObject.getItemLinks_del() != null && updateObject.getItemLinks() != null) {
                        Log.d("Updater", "Synchronizing Link items...");
                        for (Long id : updateObject.getItemLinks_del()) {
                            session.getItemLinkDao().deleteByKey(id);
                        }
                        for (ItemLink link : updateObject.getItemLinks()) {
                            link.setFestivalId(festival.getId());
                            session.getItemLinkDao().insertOrReplace(link);
                        }
                    }
                    //exhibition products
                    if (updateObject.getProducts_del() != null && updateObject.getProducts() != null) {
                        Log.d("Updater", "Synchronizing Products...");
                        for (Long id : updateObject.getProducts_del()) {
                            session.getProductDao().deleteByKey(id);
                        }
                        for (Product p : updateObject.getProducts()) {
                            p.setFestivalId(festival.getId());
                            session.getProductDao().insertOrReplace(p);
                        }
                    }
                    //exhibition exhibitors
                    if (updateObject.getExhibitors_del() != null && updateObject.getExhibitors() != null) {
                        Log.d("Updater", "Synchronizing Exhibitors...");
                        for (Long id : updateObject.getExhibitors_del()) {
                            session.getExhibitorDao().deleteByKey(id);
                        }
                        for (Exhibitor e : updateObject.getExhibitors()) {
                            e.setFestivalId(festival.getId());
                            session.getExhibitorDao().insertOrReplace(e);
                            for (ItemLink l : e.getLinks()) {
                                // Links are looked up by id after the item-link section above, so
                                // links sent in the same update are already stored; the stored
                                // link is then pointed at this exhibitor.
                                ItemLink actual_entity = session.getItemLinkDao().load(l.getId());
                                actual_entity.setExhibitor_id(e.getId());
                                session.update(actual_entity);
                            }
                            List<ProductExhibitor> productExhibitors = e.getProducts();
                            // Product-exhibitor joins are matched on product, owner and the type
                            // "product"; an existing join is kept, so an exhibitor that is sent
                            // again does not get duplicate product links.
                            for (ProductExhibitor productExhibitor : productExhibitors) {
                                productExhibitor.setOwnerId(e.getId());
                                productExhibitor.setType("product");
                                ProductExhibitor entity = session.getProductExhibitorDao()
                                        .queryBuilder()
                                        .where(ProductExhibitorDao.Properties.ProductId.eq(productExhibitor.getProductId()),
                                                ProductExhibitorDao.Properties.OwnerId.eq(productExhibitor.getOwnerId()),
                                                ProductExhibitorDao.Properties.Type.eq(productExhibitor.getType())).unique();
                                if (entity == null) {
                                    session.getProductExhibitorDao().insertOrReplace(productExhibitor);
                                }
                            }
                        }
                    }
                    //Surveys items
                    if (updateObject.getSurveys_del() != null && updateObject.getSurveys() != null) {
                        Log.d("Updater", "Synchronizing Surveys ...");
                        for (Long id : updateObject.getSurveys_del()) {
                            session.getSurveyDao().deleteByKey(id);
                        }
                        for (Survey survey : updateObject.getSurveys()) {
                            survey.setFestivalId(festival.getId());
                            session.getSurveyDao().insertOrReplace(survey);
                        }
                    }
                    //Surveys Question items
                    if (updateObject.getSurveyQuestions_del() != null && updateObject.getSurveyQuestions() != null) {
                        Log.d("Updater", "Synchronizing Surveys Questions ...");
                        for (Long id : updateObject.getSurveyQuestions_del()) {
                            session.getSurveyQuestionDao().deleteByKey(id);
                        }
                        for (SurveyQuestion survey_question : updateObject.getSurveyQuestions()) {
                            survey_question.setFestivalId(festival.getId());
                            session.getSurveyQuestionDao().insertOrReplace(survey_question);
                        }
                    }

                    //Surveys Answers items
                    if (updateObject.getSurveyAnswers_del() != null && updateObject.getSurveyAnswers() != null) {
                        Log.d("Updater", "Synchronizing Surveys Answers ...");
                        for (Long id : updateObject.getSurveyAnswers_del()) {
                            session.getSurveyAnswerDao().deleteByKey(id);
                        }
                        for (SurveyAnswer survey_answer : updateObject.getSurveyAnswers()) {
                            survey_answer.setFestivalId(festival.getId());
                            session.getSurveyAnswerDao().insertOrReplace(survey_answer);
                        }
                    }
                    //Tour items
                    if (updateObject.getTours_del() != null && updateObject.getTours() != null) {
                        Log.d("Updater", "Synchronizing Tours ...");
                        for (Long id : updateObject.getTours_del()) {
                            session.getTourDao().deleteByKey(id);
                        }
                        for (Tour tour : updateObject.getTours()) {
                            tour.setFestivalId(festival.getId());
                            session.getTourDao().insertOrReplace(tour);
                        }
                    }
                    //Tour position items
                    if (updateObject.getTourItems_del() != null && updateObject.getTourItems() != null) {
                        Log.d("Updater", "Synchronizing Tour Items ...");
                        for (Long id : updateObject.getTourItems_del()) {
                            session.getTourItemDao().deleteByKey(id);
                        }
                        for (TourItem tourItem : updateObject.getTourItems()) {
                            tourItem.setFestivalId(festival.getId());
                            session.getTourItemDao().insertOrReplace(tourItem);
                        }
                    }
                    //Points of interest
                    if (updateObject.getPois() != null && updateObject.getPois_del() != null) {
                        Log.d("Updater", "Synchronizing Pois ...");
                        for (Long id : updateObject.getPois_del()) {
                            session.getPoiDao().deleteByKey(id);
                        }
                        // Points of interest are saved as sent, without setting a festival id.
                        for (Poi poi : updateObject.getPois()) {
                            session.getPoiDao().insertOrReplace(poi);
                        }
                    }
                    //Fences
                    if (updateObject.getFences_del() != null && updateObject.getFences() != null) {
                        Log.d("Updater", "Synchronizing Fences ...");
                        // Fences are loaded before deletion so the fencing providers receive the
                        // full Fence objects to unregister; ids with no stored row are still
                        // deleted by key but are not passed on.
                        List<Fence> fencesToDel = new ArrayList<Fence>();
                        for (Long id : updateObject.getFences_del()) {
                            Fence fence = session.getFenceDao().load(id);
                            if (fence != null) {
                                fencesToDel.add(fence);
                            }
                            session.getFenceDao().deleteByKey(id);
                        }
                        if (fencesToDel.size() > 0) {
                            Globals.getFencingProvidersFacade().removeFences(fencesToDel);
                        }
                        for (Fence fence : updateObject.getFences()) {
                            fence.setFestivalId(festival.getId());
                            session.getFenceDao().insertOrReplace(fence);
                        }
                        // The sent fences go to the fencing providers only when the stored
                        // festival has BLE enabled and at least one fence was sent;
                        // Boolean.TRUE.equals treats a null flag as disabled.
                        if (Boolean.TRUE.equals(Utils.getFestival().getEnableBLE()) &&
                                updateObject.getFences().size() > 0) {
                            Globals.getFencingProvidersFacade().addFences(updateObject.getFences());
                        }
                    }
                    //News items
                    if (updateObject.getNewsItems_del() != null && updateObject.getNewsItems() != null) {
                        Log.d("Updater", "Synchronizing News Items ...");
                        for (Long id : updateObject.getNewsItems_del()) {
                            session.getNewsItemDao().deleteByKey(id);
                        }
                        for (NewsItem newsItem : updateObject.getNewsItems()) {
                            newsItem.setFestivalId(festival.getId());
                            session.getNewsItemDao().insertOrReplace(newsItem);
                        }
                    }
                    //Map
                    Log.d("Updater", "Synchronizing Map ...");
                    AppMap map = updateObject.getMap();
                    // Single-map mode applies only when a lone map is sent and neither maps list
                    // is. The map takes the id of the map already stored, so it replaces that row
                    // instead of adding a second one. The query expects at most one stored map.
                    if (map != null && updateObject.getMaps() == null && updateObject.getMaps_del() == null) {
                        //in case the Festival already has a stored map, replace it
                        AppMap oldMap = session.getAppMapDao().queryBuilder().unique();
                        if (oldMap != null) {
                            map.setId(oldMap.getId());
                        }
                        session.getAppMapDao().insertOrReplace(map);
                    }

                    // Multi-map mode works like the other sections; if both a lone map and the
                    // lists are sent, only the lists are applied.
                    if( updateObject.getMaps() != null && updateObject.getMaps_del() != null) {
                        Log.d("Updater", "Synchronizing Maps ...");
                        for (Long id : updateObject.getMaps_del()) {
                            session.getAppMapDao().deleteByKey(id);
                        }
                        for (AppMap appMap : updateObject.getMaps()) {
                            appMap.setFestivalId(festival.getId());
                            session.getAppMapDao().insertOrReplace(appMap);
                        }
                    }

                    //Days
                    if (updateObject.getDays() != null && updateObject.getDays_del() != null) {
                        Log.d("Updater", "Synchronizing Days ...");
                        for (Long id : updateObject.getDays_del()) {
                            session.getDayDao().deleteByKey(id);
                        }
                        for (Day day : updateObject.getDays()) {
                            day.setFestivalId(festival.getId());
                            session.getDayDao().insertOrReplace(day);
                        }
                    }
                    //Stages
                    if (updateObject.getStages() != null && updateObject.getStages_del() != null) {
                        Log.d("Updater", "Synchronizing Stages ...");
                        for (Long id : updateObject.getStages_del()) {
                            session.getStageDao().deleteByKey(id);
                        }
                        for (Stage stage : updateObject.getStages()) {
                            stage.setFestivalId(festival.getId());
                            session.getStageDao().insertOrReplace(stage);
                        }
                    }
                    //Artists
                    if (updateObject.getArtists() != null && updateObject.getArtists_del() != null) {
                        Log.d("Updater", "Synchronizing Artists ...");
                        for (Long id : updateObject.getArtists_del()) {
                            session.getArtistDao().deleteByKey(id);
                        }
                        for (Artist artist : updateObject.getArtists()) {
                            artist.setFestivalId(festival.getId());
                            session.getArtistDao().insertOrReplace(artist);
                            // Unlike the exhibitor case, a link that is not stored yet is inserted
                            // with the festival id; an existing link is pointed at the artist
                            // through the same exhibitor id column.
                            for (ItemLink l : artist.getLinks()) {
                                ItemLink actual_entity = session.getItemLinkDao().load(l.getId());
                                if (actual_entity != null) {
                                    actual_entity.setExhibitor_id(artist.getId());
                                    session.update(actual_entity);
                                } else {
                                    l.setFestivalId(festival.getId());
                                    session.getItemLinkDao().insert(l);
                                }
                            }
                        }
                    }
                    //Program Items
                    if (updateObject.getProgramItems() != null && updateObject.getProgramItems_del() != null) {
                        Log.d("Updater", "Synchronizing Program Items ...");
                        for (Long id : updateObject.getProgramItems_del()) {
                            session.getProgramItemDao().deleteByKey(id);
                        }
                        // An item whose artist, day or stage has no row is skipped without a log
                        // entry. An older stored copy of that item stays unchanged unless its id
                        // was in the deletion list.
                        for (ProgramItem programItem : updateObject.getProgramItems()) {
                            if (session.getArtistDao().load(programItem.getArtistId()) == null) {
                                continue;
                            } else if (session.getDayDao().load(programItem.getDayId()) == null) {
                                continue;
                            } else if (session.getStageDao().load(programItem.getStageId()) == null) {
                                continue;
                            } else {
                                programItem.setFestivalId(festival.getId());
                                session.getProgramItemDao().insertOrReplace(programItem);
                            }
                        }
                    }

                    //Program Groups
                    if (updateObject.getPrograms() != null && updateObject.getPrograms_del() != null) {
                        Log.d("Updater", "Synchronizing Program Groups ...");
                        for (Long id : updateObject.getPrograms_del()) {
                            session.getProgramDao().deleteByKey(id);
                        }
                        for (Program programGroup : updateObject.getPrograms()) {
                            programGroup.setFestivalId(festival.getId());
                            session.getProgramDao().insertOrReplace(programGroup);
                        }
                    }

                    // Photo Gallery
                    if (updateObject.getGalleries_del() != null && updateObject.getGalleries() != null) {
                        Log.d("Updater", "Synchronizing Photo Galleries ...");
                        for (Long id : updateObject.getGalleries_del()) {
                            session.getPhotoGalleryDao().deleteByKey(id);
                        }
                        for (PhotoGallery photoGallery : updateObject.getGalleries()) {
                            photoGallery.setFestivalId(festival.getId());
                            session.getPhotoGalleryDao().insertOrReplace(photoGallery);
                        }
                    }
                    // Photo Items
                    if (updateObject.getPhotos_del() != null && updateObject.getPhotos() != null) {
                        Log.d("Updater", "Synchronizing Photo Items ...");
                        for (Long id : updateObject.getPhotos_del()) {
                            session.getPhotoItemDao().deleteByKey(id);
                        }
                        for (PhotoItem photoItem : updateObject.getPhotos()) {
                            photoItem.setFestivalId(festival.getId());
                            session.getPhotoItemDao().insertOrReplace(photoItem);
                        }
                    }
                    // Video Galleries
                    if (updateObject.getVideoGalleries_del() != null && updateObject.getVideoGalleries() != null) {
                        Log.d("Updater", "Synchronizing Video Galleries ...");
                        for (Long id : updateObject.getVideoGalleries_del()) {
                            session.getVideoGalleryDao().deleteByKey(id);
                        }
                        for (VideoGallery videoGallery : updateObject.getVideoGalleries()) {
                            videoGallery.setFestivalId(festival.getId());
                            session.getVideoGalleryDao().insertOrReplace(videoGallery);
                        }
                    }
                    // Video Items
                    if (updateObject.getVideos_del() != null && updateObject.getVideos() != null) {
                        Log.d("Updater", "Synchronizing Video Items ...");
                        for (Long id : updateObject.getVideos_del()) {
                            session.getVideoItemDao().deleteByKey(id);
                        }
                        for (VideoItem videoItem : updateObject.getVideos()) {
                            videoItem.setFestivalId(festival.getId());
                            session.getVideoItemDao().insertOrReplace(videoItem);
                        }
                    }

                    // Advertisement Items
                    if (updateObject.getAdvertisements_del() != null && updateObject.getAdvertisements() != null) {
                        Log.d("Updater", "Synchronizing Advertisement Items ...");
                        for (Long id : updateObject.getAdvertisements_del()) {
                            session.getAdvertisementDao().deleteByKey(id);
                        }
                        for (Advertisement advertisementItem : updateObject.getAdvertisements()) {
                            advertisementItem.setFestivalId(festival.getId());
                            session.getAdvertisementDao().insertOrReplace(advertisementItem);
                        }
                    }
                    //Tag items
                    if (updateObject.getTags_del() != null && updateObject.getTags() != null) {
                        Log.d("Updater", "Synchronizing Tags...");
                        for (Long id : updateObject.getTags_del()) {
                            session.getTagDao().deleteByKey(id);
                        }
                        for (Tag tag : updateObject.getTags()) {
                            tag.setFestivalId(festival.getId());
                            session.getTagDao().insertOrReplace(tag);
                        }
                    }

                    // True makes the caller clear cached entities, notify listeners and check
                    // again at once.
                    return true;
                } else {
                    return false;
                }
            }
        });
    }

    /**
     * One run asks the backend for content newer than the local version and, separately, fetches
     * program-item subscription counts; both answers arrive on callbacks, and the content answer
     * decides through reschedule() when the next run happens.
     */
    private static class UpdaterTask extends TimerTask {
        /**
         * Retry delay in ms, shared by all runs. Each response that fails to parse doubles it
         * before the retry, up to 900000 (15 minutes). Starting from 5 s, the retries wait 10 s,
         * 20 s, 40 s and so on, and the eighth failure reaches the cap.
         */
        private static int updateRetryDelay = 5000;

        /**
         * Posted to the Handler so that the retry's reschedule() runs on the Handler's thread
         * rather than on the executor thread that hit the parse error.
         */
        class ReschedulingRunnable implements Runnable {
            private long mDelay;

            public ReschedulingRunnable(long delay) {
                mDelay = delay;
            }

            @Override
            public void run() {
                Log.d("Updater", String.format("There was an error, trying again in %d sec", mDelay/1000));
                reschedule(mDelay);
            }
        }

        @Override
        public void run() {
            // Written before the request, so it marks the attempt rather than a successful update;
            // start() reads it to avoid an immediate run.
            Globals.getPreferences().setLastUpdateTime(System.currentTimeMillis());
            // Sends the local content version, so the backend can answer with only newer changes,
            // or with an empty object when there are none.
            Globals.getWebRequestsEngine().getUpdate(Utils.getContentVersion(), new EventBackend.Callback<JSONObject>() {
                @Override
                public void onResponse(final JSONObject responseObject) {
                    // Parsing and database work run on a new single-thread executor for each
                    // response, off both the Timer thread and the callback thread. It is shut down
                    // at once, so its thread ends when the work is done.
                    ExecutorService executor = Executors.newSingleThreadExecutor();
                    executor.execute(new Runnable() {
                        @Override
                        public void run() {

                            // The same action is broadcast for "no update", "not newer", a failed
                            // update and network error. On a successful update, listeners are
                            // notified instead.
                            Intent intent = new Intent("com.zalvinia.eventapp.CONTENT_UPDATE");
                            // An empty object means nothing newer is available. Screens waiting on
                            // the broadcast are released, and the next check is in five minutes.
                            if (responseObject.length() == 0) {
                                Log.d("Updater", "No update has been sent from backend. May be the content has already the actual version.");
                                Globals.getLocalBroadcastManager().sendBroadcast(intent);
                                reschedule(300000L);
                            } else {
                                try {
                                    ContentUpdateObject updateObject =
                                            Globals.getJSONMapper().readValue(responseObject.toString(), ContentUpdateObject.class);
                                    // An update without a version is ignored entirely: nothing is
                                    // written, broadcast or rescheduled, so the regular timer
                                    // keeps its pace.
                                    if (updateObject.getVersion() != null) {
                                        try {
                                            if (Updater.updateDatabase(updateObject)) {
                                                // clear before inform the new content to do not notify
                                                // with old data
                                                Globals.getDaoSession().clear();
                                                // dispatch new update
                                                UpdaterListener[] snapshot = mUpdaterListeners
                                                        .toArray(new UpdaterListener[mUpdaterListeners.size()]);
                                                // Listeners receive the raw response JSON, not the
                                                // stored entities, and they run on this executor
                                                // thread.
                                                for (UpdaterListener observer : snapshot) {
                                                    observer.onUpdateReceived(responseObject);
                                                }
                                                Log.v("Updater", "Update received, try to update once more (incremental update) ...");
                                                // Missing content images and reminders are brought
                                                // in line with the new content only after the
                                                // listeners have run.
                                                ContentImagesDownloader.downloadMissingImages();
                                                RemindersUpdater.synchronizeReminders();

                                                // Checks again at once, because one response may not
                                                // carry every pending version and the next request
                                                // sends the new local version. Once nothing newer is
                                                // left, the empty response sets the five-minute pace
                                                // again.
                                                reschedule(0);
                                            } else {
                                                Log.d("Updater", "The content has already a higher version. No update is needed.");
                                                //in case of database's version is higher than updated version
                                                Globals.getLocalBroadcastManager().sendBroadcast(intent);
                                                reschedule(300000L);
                                            }
                                        } catch (Exception e) {
                                            // No reschedule happens here, so the fixed-rate timer
                                            // triggers the next attempt after its normal period.
                                            e.printStackTrace();
                                            // A failed update still ends the check for the screens
                                            // waiting on it.
                                            Globals.getLocalBroadcastManager().sendBroadcast(intent);
                                        }
                                    }
                                } catch (IOException e) {
                                    e.printStackTrace();
                                    // Only mapping the response into ContentUpdateObject lands
                                    // here; a failed network request goes to onErrorResponse and
                                    // keeps the five-minute pace instead of backing off.
                                    updateRetryDelay = updateRetryDelay * 2;
                                    if (updateRetryDelay > 900000) {
                                        updateRetryDelay = 900000;
                                    }

                                    // Without a Handler the retry is not posted, and the existing
                                    // fixed-rate timer stays in charge.
                                    if (mHandler != null) {
                                        mHandler.post(new ReschedulingRunnable(updateRetryDelay));
                                    }
                                }
                            }
                        }
                    });
                    executor.shutdown();

                }

                @Override
                public void onErrorResponse() {
                    // A failed request also sends the content-update broadcast, so anything
                    // waiting on the check stops waiting, and the next check is five minutes
                    // later.
                    Intent intent = new Intent("com.zalvinia.eventapp.CONTENT_UPDATE");
                    Globals.getLocalBroadcastManager().sendBroadcast(intent);
                    reschedule(300000L);
                }
            });

            // Subscription counts are requested in every run that finds a stored festival,
            // independent of the content request and its outcome.
            if(Utils.getFestival() != null) {

                JSONObject subscriptionCount_args = new JSONObject();

                try {
                    // The request names the festival id and asks only for counts of ProgramItem
                    // subscriptions.
                    subscriptionCount_args.put("Festival", Utils.getFestival().getId());
                    subscriptionCount_args.put("Entities", "ProgramItem");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Globals.getWebRequestsEngine().subscriptionCount(subscriptionCount_args, new EventBackend.Callback<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject responseObject) {
                        // Each count is mapped with the shared JSON mapper and written in its own
                        // Realm transaction, so counts stored before a failing entry are kept;
                        // copyToRealmOrUpdate replaces a stored count with the same primary key.
                        Realm realm = Globals.getUserContentRealm();
                        try {
                            // A false success flag stores nothing. A missing key throws
                            // JSONException, which is only logged.
                            if (responseObject.getBoolean("success")) {
                                JSONArray subscriptionsArray = responseObject.getJSONArray("subscriptions");
                                for (int i = 0; i < subscriptionsArray.length(); i++) {
                                    JSONObject o = subscriptionsArray.getJSONObject(i);
                                    SubscriptionCount subscriptionCount = Globals.getJSONMapper().readValue(o.toString(), SubscriptionCount.class);
                                    realm.beginTransaction();
                                    realm.copyToRealmOrUpdate(subscriptionCount);
                                    realm.commitTransaction();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (JsonMappingException e) {
                            e.printStackTrace();
                        } catch (JsonParseException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        } finally {
                            // The Realm instance is closed on every path, including after any of
                            // the exceptions above.
                            realm.close();
                        }

                    }

                    // A failed count request is dropped; the next run asks again.
                    @Override
                    public void onErrorResponse() {

                    }
                });

            }
        }

    }

    /**
     * Implemented by code that must react to newly applied content. It is called on the update's
     * executor thread, so any UI work has to be moved to the main thread.
     */
    public interface UpdaterListener {
        public void onUpdateReceived(JSONObject result);
    }

}
