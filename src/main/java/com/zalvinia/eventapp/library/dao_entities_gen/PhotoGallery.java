/*
 * Holds one row of the PHOTO_GALLERY table as nullable fields and loads the gallery's photo items
 * lazily. The items are loaded through the DaoSession that PhotoGalleryDao injects when it
 * attaches the entity. The list is fetched once by this gallery's id and then cached. A gallery
 * that was never attached throws on that first access.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "PHOTO_GALLERY".
 */
public class PhotoGallery {

    private Long id;
    private Long festivalId;
    private String key;
    private String title;
    private String tags;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Cached child items. This stays null until the first getPhotoItems call; later calls return
     * the same list without querying again, even if the table has changed since.
     */
    private List<PhotoItem> photoItems;

    public PhotoGallery() {
    }

    public PhotoGallery(Long id, Long festivalId, String key, String title, String tags) {
        this.id = id;
        this.festivalId = festivalId;
        this.key = key;
        this.title = title;
        this.tags = tags;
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

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /** To-many relationship, resolved on first access. */
    public List<PhotoItem> getPhotoItems() {
        if (photoItems == null) {
            if (daoSession == null) {
                // Reached on first access when no session was injected, for example on a gallery
                // built with new and never attached by PhotoGalleryDao.
                throw new DaoException("Entity is detached from DAO context");
            }
            PhotoItemDao targetDao = daoSession.getPhotoItemDao();
            List<PhotoItem> photoItemsNew = targetDao._queryPhotoGallery_PhotoItems(id);
            // The query runs outside the lock, so two threads may both query. The second null
            // check keeps whichever list was stored first, so every caller gets the same instance.
            synchronized (this) {
                if(photoItems == null) {
                    photoItems = photoItemsNew;
                }
            }
        }
        return photoItems;
    }
}
