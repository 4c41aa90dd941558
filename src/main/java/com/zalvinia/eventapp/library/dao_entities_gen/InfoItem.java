/*
 * Holds one row of the INFO_ITEM table as nullable fields and lazily loads, as its children, the
 * rows whose parent id equals this row's id. InfoItemDao builds instances from cursor rows and
 * attaches its DaoSession through __setDaoSession. getChildren then uses that session to reach
 * InfoItemDao, runs the child query once and keeps the result. An instance made with new has no
 * session until the DAO attaches it, so getChildren throws on it.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "INFO_ITEM".
 */
public class InfoItem {

    /**
     * Primary key stored in the _id column; stays null until the row is inserted, when
     * InfoItemDao.updateKeyAfterInsert writes the new row id here. It is also the parent id that
     * getChildren looks up.
     */
    private Long id;
    private Long festivalId;
    /**
     * Id of the parent item, or null for an item with no parent; the children of item 5 are the
     * rows with parentId 5.
     */
    private Long parentId;
    private String key;
    private String title;
    private String subtitle;
    private String html;
    private String link;
    private Long imageId;
    private Long hoverImageId;
    private Integer order;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Cached child list; null means not yet loaded, and once set the same list is returned on
     * every later call.
     */
    private List<InfoItem> children;

    public InfoItem() {
    }

    public InfoItem(Long id, Long festivalId, Long parentId, String key, String title, String subtitle, String html, String link, Long imageId, Long hoverImageId, Integer order) {
        this.id = id;
        this.festivalId = festivalId;
        this.parentId = parentId;
        this.key = key;
        this.title = title;
        this.subtitle = subtitle;
        this.html = html;
        this.link = link;
        this.imageId = imageId;
        this.hoverImageId = hoverImageId;
        this.order = order;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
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

    public Long getParentId() {
        return parentId;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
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

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public Long getImageId() {
        return imageId;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }

    public Long getHoverImageId() {
        return hoverImageId;
    }

    public void setHoverImageId(Long hoverImageId) {
        this.hoverImageId = hoverImageId;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    /** To-many relationship, resolved on first access. */
    public List<InfoItem> getChildren() {
        // The query runs outside the lock, so two threads may both load; the second null check
        // inside the lock keeps only the first list, so every caller sees the same one.
        if (children == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            InfoItemDao targetDao = daoSession.getInfoItemDao();
            List<InfoItem> childrenNew = targetDao._queryInfoItem_Children(id);
            synchronized (this) {
                if(children == null) {
                    children = childrenNew;
                }
            }
        }
        return children;
    }
}
