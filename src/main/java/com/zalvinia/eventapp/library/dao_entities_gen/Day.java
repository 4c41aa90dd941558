/*
 * Holds one DAY row, linked to a festival by festivalId. It loads the ProgramItem rows that belong
 * to it through the DaoSession it receives when DayDao attaches it.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "DAY".
 */
public class Day {

    private Long id;
    private Long festivalId;
    private String date;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Stays null until the first getProgramItems call and is then cached for the life of this
     * object; nothing here reloads it, so program items added later do not appear.
     */
    private List<ProgramItem> programItems;

    public Day() {
    }

    public Day(Long id, Long festivalId, String date) {
        this.id = id;
        this.festivalId = festivalId;
        this.date = date;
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

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    /** To-many relationship, resolved on first access. */
    public List<ProgramItem> getProgramItems() {
        if (programItems == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProgramItemDao targetDao = daoSession.getProgramItemDao();
            // The query runs outside the lock, so two threads may both load the list; the second
            // null check keeps only the first result, and both callers return that same stored
            // list.
            List<ProgramItem> programItemsNew = targetDao._queryDay_ProgramItems(id);
            synchronized (this) {
                if(programItems == null) {
                    programItems = programItemsNew;
                }
            }
        }
        return programItems;
    }
}
