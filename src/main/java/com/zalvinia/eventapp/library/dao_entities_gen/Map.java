/*
 * Plain holder for one map's settings: the corner coordinates of a rectangle, zoom limits and a
 * default zoom, a default position, a tile size and two string settings. Every field is a boxed
 * type, so null stands for "not set". MapDao stores each field in its own nullable column of table
 * MAP and reads it back through either constructor. The class has no id field, so one Map row
 * carries no key of its own.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

public class Map {

    /**
     * topLeftLat/topLeftLon and bottomRightLat/bottomRightLon are two opposite corners of one
     * rectangle; nothing here checks that the corners are in order or that they are set together.
     */
    private Double topLeftLat;
    private Double topLeftLon;
    private Double bottomRightLat;
    private Double bottomRightLon;
    /**
     * Zoom values are Float: MapDao widens them to double when binding to a REAL column and
     * narrows them with Cursor.getFloat when reading, so a stored float comes back unchanged.
     */
    private Float minZoom;
    private Float maxZoom;
    private Float defaultZoom;
    private Double defaultPosLat;
    private Double defaultPosLon;
    /**
     * Written with bindLong and read back with Cursor.getInt.
     */
    private Integer tileSize;
    /**
     * indoorsApiKey and indoorsBuildingId are opaque strings kept in TEXT columns; this class
     * neither checks nor parses them.
     */
    private String indoorsApiKey;
    private String indoorsBuildingId;

    /**
     * Leaves every field null; MapDao.readEntity(cursor, entity, offset) can then fill such an
     * instance through the setters.
     */
    public Map() {
    }

    /**
     * Parameter order matches column order 0 to 11 used by MapDao.readEntity; several neighbouring
     * parameters share type Double or Float, so swapping two of them still compiles but stores
     * values in the wrong fields.
     */
    public Map(Double topLeftLat, Double topLeftLon, Double bottomRightLat, Double bottomRightLon, Float minZoom, Float maxZoom, Float defaultZoom, Double defaultPosLat, Double defaultPosLon, Integer tileSize, String indoorsApiKey, String indoorsBuildingId) {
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
        this.indoorsApiKey = indoorsApiKey;
        this.indoorsBuildingId = indoorsBuildingId;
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

}
