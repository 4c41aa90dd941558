/*
 * Holds one row of the POI table: nullable scalar fields plus a to-one link to an AppMap given by
 * mapId. getAppMap loads the map through the DaoSession that PoiDao injects and caches it with the
 * key it was loaded for, so changing mapId makes the next call load again. setAppMap works the
 * other way, copying the map's id into mapId so the two stay in step.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "POI".
 */
public class Poi {

    private Long id;
    private Long mapId;
    private String key;
    private String name;
    private String type;
    private String subType;
    private String shape;
    private String exhibitorsIds;
    private String imagesIDs;
    private Long imageId;
    private Double lat;
    private Double lon;
    private String link;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Cached target of the to-one relationship; it is valid only while appMap__resolvedKey equals
     * mapId.
     */
    private AppMap appMap;
    /**
     * The mapId value that appMap was loaded or set for; null means nothing has been resolved yet.
     */
    private Long appMap__resolvedKey;

    public Poi() {
    }

    public Poi(Long id, Long mapId, String key, String name, String type, String subType, String shape, String exhibitorsIds, String imagesIDs, Long imageId, Double lat, Double lon, String link) {
        this.id = id;
        this.mapId = mapId;
        this.key = key;
        this.name = name;
        this.type = type;
        this.subType = subType;
        this.shape = shape;
        this.exhibitorsIds = exhibitorsIds;
        this.imagesIDs = imagesIDs;
        this.imageId = imageId;
        this.lat = lat;
        this.lon = lon;
        this.link = link;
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

    public Long getMapId() {
        return mapId;
    }

    public void setMapId(Long mapId) {
        this.mapId = mapId;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubType() {
        return subType;
    }

    public void setSubType(String subType) {
        this.subType = subType;
    }

    public String getShape() {
        return shape;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    public String getExhibitorsIds() {
        return exhibitorsIds;
    }

    public void setExhibitorsIds(String exhibitorsIds) {
        this.exhibitorsIds = exhibitorsIds;
    }

    public String getImagesIDs() {
        return imagesIDs;
    }

    public void setImagesIDs(String imagesIDs) {
        this.imagesIDs = imagesIDs;
    }

    public Long getImageId() {
        return imageId;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLon() {
        return lon;
    }

    public void setLon(Double lon) {
        this.lon = lon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    /** To-one relationship, resolved on first access. */
    public AppMap getAppMap() {
        Long __key = this.mapId;
        // Reloads when nothing has been resolved or mapId has changed since. For example, a
        // resolved key of 4 with mapId 7 loads map 7. A null mapId with a null resolved key
        // re-enters this branch on every call.
        if (appMap__resolvedKey == null || !appMap__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AppMapDao targetDao = daoSession.getAppMapDao();
            // load fetches by primary key. If no AppMap has that id, null is cached for that key.
            AppMap appMapNew = targetDao.load(__key);
            // Both fields change under one lock, so another thread that synchronizes on this Poi
            // never sees a map paired with the wrong key.
            synchronized (this) {
                appMap = appMapNew;
                appMap__resolvedKey = __key;
            }
        }
        return appMap;
    }

    public void setAppMap(AppMap appMap) {
        synchronized (this) {
            this.appMap = appMap;
            // A null map, or one with a null id, leaves mapId null. Otherwise the resolved key
            // equals mapId, so the next getAppMap returns this map without loading.
            mapId = appMap == null ? null : appMap.getId();
            appMap__resolvedKey = mapId;
        }
    }
}
