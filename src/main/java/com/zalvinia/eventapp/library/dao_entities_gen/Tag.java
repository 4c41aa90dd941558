/*
 * Holds one row of the TAG table as a plain object: a key that stays null until the DAO inserts
 * the row, and the id of the owning festival.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

/**
 * Entity mapped to table "TAG".
 */
public class Tag {

    private Long id;
    private Long festivalId;

    public Tag() {
    }

    public Tag(Long id, Long festivalId) {
        this.id = id;
        this.festivalId = festivalId;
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
}
