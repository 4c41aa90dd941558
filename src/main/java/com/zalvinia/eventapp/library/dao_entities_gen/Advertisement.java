/*
 * Holds one row of the ADVERTISEMENT table as plain mutable fields, with no database logic of its
 * own. AdvertisementDao fills it through the seven-argument constructor or the setters and reads
 * it back through the getters. Every field is a boxed type, so null can stand for a SQL NULL
 * column.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

/**
 * Entity mapped to table "ADVERTISEMENT".
 */
public class Advertisement {

    /**
     * Null until the row is inserted; AdvertisementDao.updateKeyAfterInsert then stores the row id
     * that SQLite assigned.
     */
    private Long id;
    private Long festivalId;
    private String key;
    private String location;
    private Long imageID;
    private String link;
    private Integer interval;

    public Advertisement() {
    }

    /**
     * The argument order matches cursor columns 0 to 6 as AdvertisementDao.readEntity reads them.
     */
    public Advertisement(Long id, Long festivalId, String key, String location, Long imageID, String link, Integer interval) {
        this.id = id;
        this.festivalId = festivalId;
        this.key = key;
        this.location = location;
        this.imageID = imageID;
        this.link = link;
        this.interval = interval;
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

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public Long getImageID() {
        return imageID;
    }

    public void setImageID(Long imageID) {
        this.imageID = imageID;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Integer getInterval() {
        return interval;
    }

    public void setInterval(Integer interval) {
        this.interval = interval;
    }
}
