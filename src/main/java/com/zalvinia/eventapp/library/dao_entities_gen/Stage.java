/*
 * Holds one STAGE row plus a lazily loaded list of its program items. On the first call,
 * getProgramItems asks ProgramItemDao for every item whose STAGE_ID equals this stage's id, using
 * the session passed to __setDaoSession. After that it keeps returning the same list.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "STAGE".
 */
public class Stage {

    private Long id;
    private Long festivalId;
    private String key;
    private String name;
    private Integer order;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * null until the first getProgramItems call. Once set it is never reloaded by this class.
     */
    private List<ProgramItem> programItems;

    public Stage() {
    }

    public Stage(Long id, Long festivalId, String key, String name, Integer order) {
        this.id = id;
        this.festivalId = festivalId;
        this.key = key;
        this.name = name;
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

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    /** To-many relationship, resolved on first access. */
    public List<ProgramItem> getProgramItems() {
        // Only a null list triggers a query, so items added to the database after the first call
        // do not appear in the returned list.
        if (programItems == null) {
            // A stage that already has its list returns it without a session. Only the first load
            // needs one.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProgramItemDao targetDao = daoSession.getProgramItemDao();
            // The query runs outside the lock, so two threads may each run it on the first call.
            List<ProgramItem> programItemsNew = targetDao._queryStage_ProgramItems(id);
            synchronized (this) {
                // The second check keeps whichever list was stored first, so every caller ends up
                // sharing one list instance.
                if(programItems == null) {
                    programItems = programItemsNew;
                }
            }
        }
        return programItems;
    }
}
