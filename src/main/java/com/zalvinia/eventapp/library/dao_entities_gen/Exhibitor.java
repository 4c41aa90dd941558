/*
 * Holds one EXHIBITOR row with its festival and logo ids. Through the session that ExhibitorDao
 * attaches, it lazily loads two lists: its links from ItemLinkDao and its product entries from
 * ProductExhibitorDao. Each list is fetched once, on first access, and then kept.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "EXHIBITOR".
 */
public class Exhibitor {

    private Long id;
    private Long festivalId;
    private String title;
    /**
     * Only the id is stored; no logo object is loaded from it here.
     */
    private Long logoId;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Each list stays null until its getter first runs; after that the same list is returned and
     * never reloaded from the database.
     */
    private List<ItemLink> links;
    private List<ProductExhibitor> products;

    public Exhibitor() {
    }

    public Exhibitor(Long id, Long festivalId, String title, Long logoId) {
        this.id = id;
        this.festivalId = festivalId;
        this.title = title;
        this.logoId = logoId;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public Long getLogoId() {
        return logoId;
    }

    public void setLogoId(Long logoId) {
        this.logoId = logoId;
    }

    /** To-many relationship, resolved on first access. */
    public List<ItemLink> getLinks() {
        if (links == null) {
            // A detached Exhibitor can still return a list that was already loaded; only a first
            // access without a session fails.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemLinkDao targetDao = daoSession.getItemLinkDao();
            List<ItemLink> linksNew = targetDao._queryExhibitor_Links(id);
            // The lock guards only the assignment: if two threads load at once, the first stored
            // list wins and the other result is dropped.
            synchronized (this) {
                if(links == null) {
                    links = linksNew;
                }
            }
        }
        return links;
    }

    /** To-many relationship, resolved on first access. */
    public List<ProductExhibitor> getProducts() {
        if (products == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductExhibitorDao targetDao = daoSession.getProductExhibitorDao();
            List<ProductExhibitor> productsNew = targetDao._queryExhibitor_Products(id);
            synchronized (this) {
                if(products == null) {
                    products = productsNew;
                }
            }
        }
        return products;
    }
}
