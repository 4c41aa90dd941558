/*
 * Holds one FENCE row: a festival id, a type string, three Double fields lat, lon and radius, a
 * uuid string and two Long fields major and minor. It has no session and no relation getters, so
 * it never needs to be attached to be used.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

/**
 * Entity mapped to table "FENCE".
 */
public class Fence {

    private Long id;
    private Long festivalId;
    private String type;
    /**
     * lat, lon and radius are boxed Doubles, so a NULL REAL column stays null instead of becoming
     * a number.
     */
    private Double lat;
    private Double lon;
    private Double radius;
    private String uuid;
    /**
     * major and minor are Long and map to INTEGER columns, so any 64-bit value round-trips; no
     * range is checked here.
     */
    private Long major;
    private Long minor;

    public Fence() {
    }

    public Fence(Long id, Long festivalId, String type, Double lat, Double lon, Double radius, String uuid, Long major, Long minor) {
        this.id = id;
        this.festivalId = festivalId;
        this.type = type;
        this.lat = lat;
        this.lon = lon;
        this.radius = radius;
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public Double getRadius() {
        return radius;
    }

    public void setRadius(Double radius) {
        this.radius = radius;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Long getMajor() {
        return major;
    }

    public void setMajor(Long major) {
        this.major = major;
    }

    public Long getMinor() {
        return minor;
    }

    public void setMinor(Long minor) {
        this.minor = minor;
    }
}
