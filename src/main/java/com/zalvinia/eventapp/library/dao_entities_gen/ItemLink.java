/*
 * Holds one row of the ITEM_LINK table: a link with a type, label and URL that belongs to a
 * festival and, through exhibitor_id, to an exhibitor. ItemLinkDao fills it from cursor rows and
 * writes it back; every field may be null, which is stored as SQL NULL.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

/**
 * Entity mapped to table "ITEM_LINK".
 */
public class ItemLink {

    /**
     * Primary key in the _id column; null until insert, when ItemLinkDao.updateKeyAfterInsert sets
     * it to the new row id.
     */
    private Long id;
    private Long festivalId;
    private Long exhibitor_id;
    private String type;
    private String label;
    private String url;

    public ItemLink() {
    }

    public ItemLink(Long id, Long festivalId, Long exhibitor_id, String type, String label, String url) {
        this.id = id;
        this.festivalId = festivalId;
        this.exhibitor_id = exhibitor_id;
        this.type = type;
        this.label = label;
        this.url = url;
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

    public Long getExhibitor_id() {
        return exhibitor_id;
    }

    public void setExhibitor_id(Long exhibitor_id) {
        this.exhibitor_id = exhibitor_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
