/*
 * Holds one row of the CONTENT table as a mutable object whose id, version and language mirror the
 * _id, VERSION and LANGUAGE columns. Every field is a boxed type, so a SQL NULL can be kept as
 * null.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

/**
 * Entity mapped to table "CONTENT".
 */
public class Content {

    private Long id;
    private Long version;
    private String language;

    public Content() {
    }

    public Content(Long id, Long version, String language) {
        this.id = id;
        this.version = version;
        this.language = language;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getVersion() {
        return version;
    }

    public void setVersion(Long version) {
        this.version = version;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
