/*
 * Plain data holder for one PROGRAM row: its id, the id of the festival it belongs to, and three
 * text fields named key, title and config. It keeps no DAO session and has no relation getters, so
 * it can be built and passed around without being attached to a database.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

/**
 * Entity mapped to table "PROGRAM".
 */
public class Program {

    private Long id;
    private Long festivalId;
    private String key;
    private String title;
    private String config;

    public Program() {
    }

    public Program(Long id, Long festivalId, String key, String title, String config) {
        this.id = id;
        this.festivalId = festivalId;
        this.key = key;
        this.title = title;
        this.config = config;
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

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }
}
