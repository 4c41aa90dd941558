/*
 * Holds one VIDEO_GALLERY row (id, festival id, key and title) and loads the gallery's video items
 * on demand. The DAO attaches a DaoSession through __setDaoSession when it loads or inserts the
 * entity. getVideoItems uses that session to reach VideoItemDao, queries by this gallery's id on
 * first access and caches the resulting list in the object.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "VIDEO_GALLERY".
 */
public class VideoGallery {

    private Long id;
    private Long festivalId;
    private String key;
    private String title;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Null until getVideoItems first runs. After that the same list is returned, so rows changed
     * in the database later are not seen through it.
     */
    private List<VideoItem> videoItems;

    public VideoGallery() {
    }

    public VideoGallery(Long id, Long festivalId, String key, String title) {
        this.id = id;
        this.festivalId = festivalId;
        this.key = key;
        this.title = title;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFestivalId() {
        return festivalId;
    }

    public void setFestivalId(Long festivalId) {
        this.festivalId = festivalId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** To-many relationship, resolved on first access. */
    public List<VideoItem> getVideoItems() {
        if (videoItems == null) {
            if (daoSession == null) {
                // Reached when the object was built directly, not loaded or inserted through the
                // DAO, so no session was ever attached.
                throw new DaoException("Entity is detached from DAO context");
            }
            VideoItemDao targetDao = daoSession.getVideoItemDao();
            // Items are selected where GALLERY_ID equals this gallery's id. A gallery that was
            // never inserted has a null id here.
            List<VideoItem> videoItemsNew = targetDao._queryVideoGallery_VideoItems(id);
            // The query above runs outside the lock, so two threads may both load. This check
            // keeps whichever list is stored first, and both callers return that list.
            synchronized (this) {
                if(videoItems == null) {
                    videoItems = videoItemsNew;
                }
            }
        }
        return videoItems;
    }
}
