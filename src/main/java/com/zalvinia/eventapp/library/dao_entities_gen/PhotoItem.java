/*
 * Holds one row of the PHOTO_ITEM table as nullable fields with plain accessors. galleryId and
 * festivalId are the values PhotoItemDao's relationship queries filter on; unlike PhotoGallery,
 * this entity has no session and no lazy relations.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

/**
 * Entity mapped to table "PHOTO_ITEM".
 */
public class PhotoItem {

    private Long id;
    private Long festivalId;
    private Long galleryId;
    /**
     * Stored in a column named ORDER, which PhotoItemDao quotes in its SQL because ORDER is an SQL
     * keyword.
     */
    private Integer order;
    private String dateTime;
    private String link;

    public PhotoItem() {
    }

    /**
     * The argument order matches PHOTO_ITEM's column order, which readEntity relies on.
     */
    public PhotoItem(Long id, Long festivalId, Long galleryId, Integer order, String dateTime, String link) {
        this.id = id;
        this.festivalId = festivalId;
        this.galleryId = galleryId;
        this.order = order;
        this.dateTime = dateTime;
        this.link = link;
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

    public Long getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(Long galleryId) {
        this.galleryId = galleryId;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
