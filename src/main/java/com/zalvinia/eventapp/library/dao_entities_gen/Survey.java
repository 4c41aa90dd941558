/*
 * Holds one row of the SURVEY table as a plain mutable object. SurveyDao fills it by passing
 * cursor columns to the full constructor in order, and reads it back through the getters when
 * binding statements. Every field is a nullable wrapper, so a SQL NULL stays null instead of
 * turning into 0 or an empty string.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

/**
 * Entity mapped to table "SURVEY".
 */
public class Survey {

    /**
     * Primary key; it stays null until the row is inserted, when SurveyDao stores the assigned
     * rowid through setId.
     */
    private Long id;
    /**
     * Row id of the owning festival, as stored in FESTIVAL_ID; nothing here checks that such a row
     * exists.
     */
    private Long festivalId;
    private String key;
    private String title;
    private String description;
    private String tags;
    /**
     * Nullable, so a missing ORDER value stays different from 0.
     */
    private Integer order;
    /**
     * The four bounds are stored as raw text; this class neither parses nor compares them, so
     * their format is whatever the writer stored.
     */
    private String validFrom;
    private String validTo;
    private String resultsFrom;
    private String resultsTo;

    public Survey() {
    }

    /**
     * Parameters follow SURVEY's column order, which SurveyDao.readEntity relies on when it passes
     * values by position; reordering the String parameters would swap fields with no compile
     * error.
     */
    public Survey(Long id, Long festivalId, String key, String title, String description, String tags, Integer order, String validFrom, String validTo, String resultsFrom, String resultsTo) {
        this.id = id;
        this.festivalId = festivalId;
        this.key = key;
        this.title = title;
        this.description = description;
        this.tags = tags;
        this.order = order;
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.resultsFrom = resultsFrom;
        this.resultsTo = resultsTo;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(String validFrom) {
        this.validFrom = validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    public void setValidTo(String validTo) {
        this.validTo = validTo;
    }

    public String getResultsFrom() {
        return resultsFrom;
    }

    public void setResultsFrom(String resultsFrom) {
        this.resultsFrom = resultsFrom;
    }

    public String getResultsTo() {
        return resultsTo;
    }

    public void setResultsTo(String resultsTo) {
        this.resultsTo = resultsTo;
    }
}
