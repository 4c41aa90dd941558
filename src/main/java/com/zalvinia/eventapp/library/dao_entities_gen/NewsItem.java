/*
 * Plain holder for one news entry: an optional id, a festival reference, a category, an icon
 * reference, a breaking flag, a title, an HTML body and three time-related strings. Every field is
 * a boxed type or String, so each may be null.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

public class NewsItem {

    /**
     * Long rather than long, so an entry can exist without an id yet.
     */
    private Long id;
    private Long festivalId;
    private String category;
    private Long icon;
    /**
     * Boolean, so it has three states: true, false, and null for unknown.
     */
    private Boolean isBreaking;
    private String title;
    /**
     * Holds markup as a raw string; nothing here checks or escapes it.
     */
    private String html;
    /**
     * dateTime, visibleFrom and visibleTo are kept as strings; nothing here parses them or checks
     * that visibleFrom comes before visibleTo.
     */
    private String dateTime;
    private String visibleFrom;
    private String visibleTo;

    public NewsItem() {
    }

    /**
     * Sets only the id and leaves every other field null.
     */
    public NewsItem(Long id) {
        this.id = id;
    }

    public NewsItem(Long id, Long festivalId, String category, Long icon, Boolean isBreaking, String title, String html, String dateTime, String visibleFrom, String visibleTo) {
        this.id = id;
        this.festivalId = festivalId;
        this.category = category;
        this.icon = icon;
        this.isBreaking = isBreaking;
        this.title = title;
        this.html = html;
        this.dateTime = dateTime;
        this.visibleFrom = visibleFrom;
        this.visibleTo = visibleTo;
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

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public Long getIcon() {
        return icon;
    }

    public void setIcon(Long icon) {
        this.icon = icon;
    }

    public Boolean getIsBreaking() {
        return isBreaking;
    }

    public void setIsBreaking(Boolean isBreaking) {
        this.isBreaking = isBreaking;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getVisibleFrom() {
        return visibleFrom;
    }

    public void setVisibleFrom(String visibleFrom) {
        this.visibleFrom = visibleFrom;
    }

    public String getVisibleTo() {
        return visibleTo;
    }

    public void setVisibleTo(String visibleTo) {
        this.visibleTo = visibleTo;
    }

}
