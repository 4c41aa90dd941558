/*
 * Entity for one map of a festival, persisted through greenDAO. It holds the map's geographic
 * corner points, rotation, zoom limits and default position. It also holds tile and
 * point-of-interest scaling values, pixel size, level count, indoor-positioning identifiers, a key
 * and a title. An instance read through a DaoSession gets that session through __setDaoSession.
 * That binding is what lets getPois load the related Poi rows lazily and lets delete, update and
 * refresh go through AppMapDao. Without the binding, those four methods throw DaoException.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

import de.greenrobot.dao.DaoException;

import java.util.List;

public class AppMap {

    /**
     * Primary key; it is also the value used to look up this map's Poi rows in getPois.
     */
    private Long id;

    private Long festivalId;

    /**
     * Three corners are stored, top-left, top-right and bottom-right, each as a latitude and
     * longitude pair.
     */
    private Double topLeftLat;

    private Double topLeftLon;

    private Double topRightLat;

    private Double topRightLon;

    private Double bottomRightLat;

    private Double bottomRightLon;

    /**
     * Every field uses a wrapper type, so any column may be null and callers must check before
     * unboxing.
     */
    private Integer order;

    private Integer rotationAngle;

    private Float minZoom;

    private Float maxZoom;

    private Float defaultZoom;

    private Double defaultPosLat;

    private Double defaultPosLon;

    private Integer tileSize;

    private Float poiScaleThreshold;

    private Float poiScaleFactor;

    private Integer levels;

    private Integer width;

    private Integer height;

    private String indoorsApiKey;

    private String indoorsBuildingId;

    private String key;

    private String title;

    /** Used for active entity operations. */
    transient private AppMapDao myDao;

    /**
     * Transient, so the session binding is not part of the persisted or serialized state. It is
     * null until __setDaoSession is called.
     */
    private transient DaoSession daoSession;

    /**
     * Cached result of getPois. It stays null until the first call and again after resetPois.
     */
    private List<Poi> pois;


    public AppMap() {
    }

    public AppMap(Long id) {
        this.id = id;
    }

    /**
     * Parameters follow the DAO's column order, not the field order above. For example, order,
     * rotationAngle, topRightLat and topRightLon come last, so positional calls must match this
     * list exactly.
     */
    public AppMap(Long id, Long festivalId, Double topLeftLat, Double topLeftLon, Double bottomRightLat, Double bottomRightLon, Float minZoom, Float maxZoom, Float defaultZoom, Double defaultPosLat, Double defaultPosLon, Integer tileSize, Float poiScaleThreshold, Float poiScaleFactor, String indoorsApiKey, String indoorsBuildingId, String key, String title, Integer levels, Integer width, Integer height, Integer order, Integer rotationAngle, Double topRightLat, Double topRightLon) {
        this.id = id;
        this.festivalId = festivalId;
        this.topLeftLat = topLeftLat;
        this.topLeftLon = topLeftLon;
        this.bottomRightLat = bottomRightLat;
        this.bottomRightLon = bottomRightLon;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
        this.defaultZoom = defaultZoom;
        this.defaultPosLat = defaultPosLat;
        this.defaultPosLon = defaultPosLon;
        this.tileSize = tileSize;
        this.poiScaleThreshold = poiScaleThreshold;
        this.poiScaleFactor = poiScaleFactor;
        this.indoorsApiKey = indoorsApiKey;
        this.indoorsBuildingId = indoorsBuildingId;
        this.key = key;
        this.title = title;
        this.levels = levels;
        this.width = width;
        this.height = height;
        this.order = order;
        this.rotationAngle = rotationAngle;
        this.topRightLat = topRightLat;
        this.topRightLon = topRightLon;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null clears both the session and the DAO, which detaches the entity.
        myDao = daoSession != null ? daoSession.getAppMapDao() : null;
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

    public Double getTopLeftLat() {
        return topLeftLat;
    }

    public void setTopLeftLat(Double topLeftLat) {
        this.topLeftLat = topLeftLat;
    }

    public Double getTopLeftLon() {
        return topLeftLon;
    }

    public void setTopLeftLon(Double topLeftLon) {
        this.topLeftLon = topLeftLon;
    }

    public Double getBottomRightLat() {
        return bottomRightLat;
    }

    public void setBottomRightLat(Double bottomRightLat) {
        this.bottomRightLat = bottomRightLat;
    }

    public Double getBottomRightLon() {
        return bottomRightLon;
    }

    public void setBottomRightLon(Double bottomRightLon) {
        this.bottomRightLon = bottomRightLon;
    }

    public Float getMinZoom() {
        return minZoom;
    }

    public void setMinZoom(Float minZoom) {
        this.minZoom = minZoom;
    }

    public Float getMaxZoom() {
        return maxZoom;
    }

    public void setMaxZoom(Float maxZoom) {
        this.maxZoom = maxZoom;
    }

    public Float getDefaultZoom() {
        return defaultZoom;
    }

    public void setDefaultZoom(Float defaultZoom) {
        this.defaultZoom = defaultZoom;
    }

    public Double getDefaultPosLat() {
        return defaultPosLat;
    }

    public void setDefaultPosLat(Double defaultPosLat) {
        this.defaultPosLat = defaultPosLat;
    }

    public Double getDefaultPosLon() {
        return defaultPosLon;
    }

    public void setDefaultPosLon(Double defaultPosLon) {
        this.defaultPosLon = defaultPosLon;
    }

    public Integer getTileSize() {
        return tileSize;
    }

    public void setTileSize(Integer tileSize) {
        this.tileSize = tileSize;
    }

    public Float getPoiScaleThreshold() {
        return poiScaleThreshold;
    }

    public void setPoiScaleThreshold(Float poiScaleThreshold) {
        this.poiScaleThreshold = poiScaleThreshold;
    }

    public Float getPoiScaleFactor() {
        return poiScaleFactor;
    }

    public void setPoiScaleFactor(Float poiScaleFactor) {
        this.poiScaleFactor = poiScaleFactor;
    }

    public String getIndoorsApiKey() {
        return indoorsApiKey;
    }

    public void setIndoorsApiKey(String indoorsApiKey) {
        this.indoorsApiKey = indoorsApiKey;
    }

    public String getIndoorsBuildingId() {
        return indoorsBuildingId;
    }

    public void setIndoorsBuildingId(String indoorsBuildingId) {
        this.indoorsBuildingId = indoorsBuildingId;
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

    public Integer getLevels() {
        return levels;
    }

    public void setLevels(Integer levels) {
        this.levels = levels;
    }

    public Integer getWidth() {
        return width;
    }

    public void setWidth(Integer width) {
        this.width = width;
    }

    public Integer getHeight() {
        return height;
    }

    public void setHeight(Integer height) {
        this.height = height;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public Integer getRotationAngle() {
        return rotationAngle;
    }

    public void setRotationAngle(Integer rotationAngle) {
        this.rotationAngle = rotationAngle;
    }

    public Double getTopRightLat() {
        return topRightLat;
    }

    public void setTopRightLat(Double topRightLat) {
        this.topRightLat = topRightLat;
    }

    public Double getTopRightLon() {
        return topRightLon;
    }

    public void setTopRightLon(Double topRightLon) {
        this.topRightLon = topRightLon;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<Poi> getPois() {
        // The query runs outside the lock. Two threads may both query, but the check inside the
        // synchronized block keeps only the first list, so every caller then sees the same list.
        if (pois == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PoiDao targetDao = daoSession.getPoiDao();
            // Loads the Poi rows whose foreign key equals this map's id. The returned list is
            // cached as is, so later changes to Poi rows do not show until resetPois is called.
            List<Poi> poisNew = targetDao._queryAppMap_Pois(id);
            synchronized (this) {
                if(pois == null) {
                    pois = poisNew;
                }
            }
        }
        return pois;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    synchronized public void resetPois() {
        // Synchronized on the same monitor as the assignment in getPois, so a reset cannot
        // interleave with the cache being set.
        pois = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // Throws when the entity was built with new and never bound to a session, or was bound
        // with null.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes every field of this object to the row with the same id.
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads every field from the database row, overwriting any unsaved changes.
        myDao.refresh(this);
    }

}
