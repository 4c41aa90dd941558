/*
 * Realm record of one map point the user placed. The string id is the primary key, so at most one
 * stored UserPoi has a given id. The point's place is kept as latitude, longitude and altitude
 * doubles, together with the id of the map it lies on and free-text name, link and key.
 */
package com.zalvinia.eventapp.library.data.realm_models;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * a point the user placed on a map; type is a UserMarkerType name
 */
public class UserPoi extends RealmObject {

    @PrimaryKey
    private String id;
    /**
     * Held as a string because Realm fields cannot be enums, so the type name is only checked by
     * whoever turns it back into a UserMarkerType.
     */
    private String type;
    private String name;
    private String link;
    private String key;
    private double lat;
    private double lon;
    private double alt;
    /**
     * The map is referred to by its numeric id, not by a link to a map object.
     */
    private long mapId;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getAlt() {
        return alt;
    }

    public void setAlt(double alt) {
        this.alt = alt;
    }

    public long getMapId() {
        return mapId;
    }

    public void setMapId(long mapId) {
        this.mapId = mapId;
    }
}
