/*
 * Holds one row of the TOUR table as a plain object: a key that stays null until inserted, plus
 * the id of the festival that owns the tour.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

/**
 * Entity mapped to table "TOUR".
 */
public class Tour {

    private Long id;
    private Long festivalId;

    public Tour() {
    }

    public Tour(Long id, Long festivalId) {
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
