/*
 * Holds one PROGRAM_ITEM row: the festival, artist, day, stage and program ids of a slot, with
 * start and end texts and tags. Artist, day and stage can also be fetched as objects. Each getter
 * loads its target through the DaoSession that ProgramItemDao attaches, then caches it together
 * with the id it was loaded for, so a changed id triggers a reload. The matching setters store the
 * object, its id and the cached key together, so no lookup follows. An instance with no session
 * throws DaoException from any getter that still needs a lookup.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "PROGRAM_ITEM".
 */
public class ProgramItem {

    private Long id;
    private Long festivalId;
    private Long artistId;
    private Long dayId;
    private Long stageId;
    /**
     * Stored only as an id. There is no object getter for it in this class.
     */
    private Long programID;
    /**
     * Kept as plain text. Nothing in this class parses or checks the start and end values.
     */
    private String startDateTime;
    private String endDateTime;
    private String tags;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    private Artist artist;
    /**
     * The artistId value the cached artist was loaded for. null means nothing has been cached yet.
     */
    private Long artist__resolvedKey;

    private Day day;
    /**
     * The dayId the cached day belongs to. It is compared with dayId on every getDay call.
     */
    private Long day__resolvedKey;

    private Stage stage;
    /**
     * The stageId the cached stage belongs to, with the same role as the other resolved keys.
     */
    private Long stage__resolvedKey;

    public ProgramItem() {
    }

    public ProgramItem(Long id, Long festivalId, Long artistId, Long dayId, Long stageId, Long programID, String startDateTime, String endDateTime, String tags) {
        this.id = id;
        this.festivalId = festivalId;
        this.artistId = artistId;
        this.dayId = dayId;
        this.stageId = stageId;
        this.programID = programID;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.tags = tags;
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

    public Long getArtistId() {
        return artistId;
    }

    public void setArtistId(Long artistId) {
        this.artistId = artistId;
    }

    public Long getDayId() {
        return dayId;
    }

    public void setDayId(Long dayId) {
        this.dayId = dayId;
    }

    public Long getStageId() {
        return stageId;
    }

    public void setStageId(Long stageId) {
        this.stageId = stageId;
    }

    public Long getProgramID() {
        return programID;
    }

    public void setProgramID(Long programID) {
        this.programID = programID;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    /** To-one relationship, resolved on first access. */
    public Artist getArtist() {
        Long __key = this.artistId;
        // Trace: artistId 5 on first call finds the resolved key null and loads 5. A second call
        // sees 5 equal 5 and returns the cache. After setArtistId(9) the keys differ and it
        // reloads. If artistId is null the resolved key stays null, so the lookup runs on every
        // call.
        if (artist__resolvedKey == null || !artist__resolvedKey.equals(__key)) {
            // The session is only needed when a lookup must happen. A cached artist is returned
            // even if the entity is detached.
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ArtistDao targetDao = daoSession.getArtistDao();
            Artist artistNew = targetDao.load(__key);
            // The load above runs outside the lock. Only the object and its key are written
            // together here, so they always match each other.
            synchronized (this) {
                artist = artistNew;
                artist__resolvedKey = __key;
            }
        }
        return artist;
    }

    public void setArtist(Artist artist) {
        synchronized (this) {
            this.artist = artist;
            // Setting the object also sets the id and the resolved key. getArtist then returns
            // this object without a lookup, and null clears all three.
            artistId = artist == null ? null : artist.getId();
            artist__resolvedKey = artistId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Day getDay() {
        Long __key = this.dayId;
        // Same cache rule as getArtist, keyed on dayId: a matching resolved key returns the cached
        // day, otherwise it loads again.
        if (day__resolvedKey == null || !day__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DayDao targetDao = daoSession.getDayDao();
            Day dayNew = targetDao.load(__key);
            synchronized (this) {
                day = dayNew;
                day__resolvedKey = __key;
            }
        }
        return day;
    }

    public void setDay(Day day) {
        synchronized (this) {
            this.day = day;
            // Keeps day, dayId and the resolved key consistent. A null day also clears dayId.
            dayId = day == null ? null : day.getId();
            day__resolvedKey = dayId;
        }
    }

    /** To-one relationship, resolved on first access. */
    public Stage getStage() {
        Long __key = this.stageId;
        // Same cache rule keyed on stageId. A stageId that was changed through setStageId forces a
        // fresh load here.
        if (stage__resolvedKey == null || !stage__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StageDao targetDao = daoSession.getStageDao();
            Stage stageNew = targetDao.load(__key);
            synchronized (this) {
                stage = stageNew;
                stage__resolvedKey = __key;
            }
        }
        return stage;
    }

    public void setStage(Stage stage) {
        synchronized (this) {
            this.stage = stage;
            // Updates the object, stageId and resolved key under one lock, so getStage sees either
            // the old triple or the new one.
            stageId = stage == null ? null : stage.getId();
            stage__resolvedKey = stageId;
        }
    }
}
