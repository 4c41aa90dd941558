/*
 * Holds one ARTIST row plus two to-many lists, its ItemLinks and its ProgramItems. The plain
 * fields are filled by ArtistDao. The lists are fetched on first access through the DaoSession
 * that ArtistDao attaches, using this artist's id as the foreign key, and are then cached in the
 * object.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "ARTIST".
 */
public class Artist {

    private Long id;
    private Long festivalId;
    private String name;
    private String html;
    private Long photoId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Null until first requested; once set, the same list is returned on every later call.
     */
    private List<ItemLink> links;
    private List<ProgramItem> programItems;

    public Artist() {
    }

    public Artist(Long id, Long festivalId, String name, String html, Long photoId) {
        this.id = id;
        this.festivalId = festivalId;
        this.name = name;
        this.html = html;
        this.photoId = photoId;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHtml() {
        return html;
    }

    public void setHtml(String html) {
        this.html = html;
    }

    public Long getPhotoId() {
        return photoId;
    }

    public void setPhotoId(Long photoId) {
        this.photoId = photoId;
    }

    /** To-many relationship, resolved on first access. */
    public List<ItemLink> getLinks() {
        if (links == null) {
            // Without a session, as for an Artist made with new and never inserted or loaded, the
            // lookup cannot run and a DaoException is thrown.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemLinkDao targetDao = daoSession.getItemLinkDao();
            // The query runs outside the lock, so two threads may both run it; only the first
            // result is stored.
            List<ItemLink> linksNew = targetDao._queryArtist_Links(id);
            synchronized (this) {
                // Rechecked under the lock, so a list that another thread assigned in the meantime
                // is kept and this thread's result is dropped.
                if(links == null) {
                    links = linksNew;
                }
            }
        }
        return links;
    }

    /** To-many relationship, resolved on first access. */
    public List<ProgramItem> getProgramItems() {
        if (programItems == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProgramItemDao targetDao = daoSession.getProgramItemDao();
            // Same lazy pattern as getLinks, keyed by this artist's id, with ProgramItemDao as the
            // source.
            List<ProgramItem> programItemsNew = targetDao._queryArtist_ProgramItems(id);
            synchronized (this) {
                if(programItems == null) {
                    programItems = programItemsNew;
                }
            }
        }
        return programItems;
    }
}
