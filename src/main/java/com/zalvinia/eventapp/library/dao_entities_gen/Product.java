/*
 * Holds one row of the PRODUCT table: an id, the festival it belongs to, a title and an icon id,
 * all nullable, with plain getters and setters and no session or relations.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

/**
 * Entity mapped to table "PRODUCT".
 */
public class Product {

    /**
     * A Long rather than a long so it can be null, matching the nullable ids of the other entities
     * here.
     */
    private Long id;
    private Long festivalId;
    private String title;
    private Long iconId;

    public Product() {
    }

    public Product(Long id, Long festivalId, String title, Long iconId) {
        this.id = id;
        this.festivalId = festivalId;
        this.title = title;
        this.iconId = iconId;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getIconId() {
        return iconId;
    }

    public void setIconId(Long iconId) {
        this.iconId = iconId;
    }
}
