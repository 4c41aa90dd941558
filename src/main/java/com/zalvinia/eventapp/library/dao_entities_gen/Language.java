/*
 * Holds one row of the LANGUAGE table, pairing a festival id with a language string; festivalId is
 * a primitive long, so the no-argument constructor leaves it 0 rather than null.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

/**
 * Entity mapped to table "LANGUAGE".
 */
public class Language {

    private long festivalId;
    private String language;

    public Language() {
    }

    public Language(long festivalId, String language) {
        this.festivalId = festivalId;
        this.language = language;
    }

    public long getFestivalId() {
        return festivalId;
    }

    public void setFestivalId(long festivalId) {
        this.festivalId = festivalId;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
