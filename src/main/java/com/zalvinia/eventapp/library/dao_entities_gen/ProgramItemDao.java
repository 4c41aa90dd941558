/*
 * Persists ProgramItem rows in the PROGRAM_ITEM table through greenDAO's AbstractDao. bindValues
 * writes statement parameters, readKey and the readEntity pair rebuild objects from cursor rows,
 * and updateKeyAfterInsert writes the new row id back. attachEntity hands the typed DaoSession to
 * every item the base class attaches, which lets the item's artist, day and stage getters load
 * their targets. Four lazily built queries, one per foreign key column, list the items for a given
 * festival, stage, day or artist. Stage.getProgramItems is one caller, through the stage query.
 * All column positions follow the Properties ordinals and the CREATE TABLE order.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

import java.util.List;

/**
 * DAO for table "PROGRAM_ITEM".
 */
public class ProgramItemDao extends AbstractDao<ProgramItem, Long> {

    public static final String TABLENAME = "PROGRAM_ITEM";

    /**
     * Properties of entity ProgramItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only this property has the primary-key flag, matching the Long key type of the DAO.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FestivalId = new Property(1, Long.class, "festivalId", false, "FESTIVAL_ID");
        public final static Property ArtistId = new Property(2, Long.class, "artistId", false, "ARTIST_ID");
        public final static Property DayId = new Property(3, Long.class, "dayId", false, "DAY_ID");
        public final static Property StageId = new Property(4, Long.class, "stageId", false, "STAGE_ID");
        /**
         * The field and property keep the capitalised "ID" spelling, and its column is PROGRAM_ID.
         */
        public final static Property ProgramID = new Property(5, Long.class, "programID", false, "PROGRAM_ID");
        public final static Property StartDateTime = new Property(6, String.class, "startDateTime", false, "START_DATE_TIME");
        public final static Property EndDateTime = new Property(7, String.class, "endDateTime", false, "END_DATE_TIME");
        public final static Property Tags = new Property(8, String.class, "tags", false, "TAGS");
    }

    /**
     * Kept with its concrete DaoSession type so it can be passed to ProgramItem.__setDaoSession in
     * attachEntity.
     */
    private DaoSession daoSession;

    /**
     * Each of these four queries is built on first use by its matching _query method, under a lock
     * on this DAO, and then reused.
     */
    private Query<ProgramItem> festival_ProgramItemsQuery;
    private Query<ProgramItem> stage_ProgramItemsQuery;
    private Query<ProgramItem> day_ProgramItemsQuery;
    private Query<ProgramItem> artist_ProgramItemsQuery;

    public ProgramItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id as INTEGER PRIMARY KEY is the SQLite row id. The four id columns after FESTIVAL_ID
        // hold plain integers with no foreign-key constraint declared.
        db.execSQL("CREATE TABLE " + constraint + "\"PROGRAM_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FESTIVAL_ID\" INTEGER," + // 1: festivalId
                "\"ARTIST_ID\" INTEGER," + // 2: artistId
                "\"DAY_ID\" INTEGER," + // 3: dayId
                "\"STAGE_ID\" INTEGER," + // 4: stageId
                "\"PROGRAM_ID\" INTEGER," + // 5: programID
                "\"START_DATE_TIME\" TEXT," + // 6: startDateTime
                "\"END_DATE_TIME\" TEXT," + // 7: endDateTime
                "\"TAGS\" TEXT);"); // 8: tags
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROGRAM_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ProgramItem entity) {
        // Resets all nine parameters, so any null field skipped below is stored as NULL rather
        // than the previous item's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind positions are ordinal plus one, from id at 1 through tags at 9.
            stmt.bindLong(1, id);
        }

        Long festivalId = entity.getFestivalId();
        if (festivalId != null) {
            stmt.bindLong(2, festivalId);
        }

        Long artistId = entity.getArtistId();
        if (artistId != null) {
            stmt.bindLong(3, artistId);
        }

        Long dayId = entity.getDayId();
        if (dayId != null) {
            stmt.bindLong(4, dayId);
        }

        Long stageId = entity.getStageId();
        if (stageId != null) {
            stmt.bindLong(5, stageId);
        }

        Long programID = entity.getProgramID();
        if (programID != null) {
            // programID is ordinal 5 and so binds at 6.
            stmt.bindLong(6, programID);
        }

        String startDateTime = entity.getStartDateTime();
        if (startDateTime != null) {
            stmt.bindString(7, startDateTime);
        }

        String endDateTime = entity.getEndDateTime();
        if (endDateTime != null) {
            stmt.bindString(8, endDateTime);
        }

        String tags = entity.getTags();
        if (tags != null) {
            // tags is the last column, ordinal 8, bound at 9.
            stmt.bindString(9, tags);
        }
    }

    @Override
    protected void attachEntity(ProgramItem entity) {
        // The base bookkeeping runs first, then the session is set. Without the session the item's
        // lazy getters would throw once they need a lookup.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first of this entity's columns, at offset. A NULL value gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ProgramItem readEntity(Cursor cursor, int offset) {
        // offset is the first of this entity's nine columns in the row. Each isNull guard keeps
        // SQL NULL as Java null for the boxed fields.
        ProgramItem entity = new ProgramItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // festivalId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // artistId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // dayId
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // stageId
            cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5), // programID
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // startDateTime
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // endDateTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8) // tags
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ProgramItem entity, int offset) {
        // Refills an existing instance from the row. Only the id fields change, so each cached
        // artist, day or stage reloads on next access if its id differs from its resolved key.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFestivalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setArtistId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setDayId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setStageId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setProgramID(cursor.isNull(offset + 5) ? null : cursor.getLong(offset + 5));
        entity.setStartDateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEndDateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setTags(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(ProgramItem entity, long rowId) {
        // Writes the assigned row id, e.g. 40, into the item so it now maps to row 40.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ProgramItem entity) {
        // Null for a null item and for an item never inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True, which lets the base class refresh items in place with the three-argument
        // readEntity.
        return true;
    }

    /** Internal query to resolve the "programItems" to-many relationship of Festival. */
    public List<ProgramItem> _queryFestival_ProgramItems(Long festivalId) {
        synchronized (this) {
            if (festival_ProgramItemsQuery == null) {
                QueryBuilder<ProgramItem> queryBuilder = queryBuilder();
                // The null only reserves parameter 0; the festival id is bound per call.
                queryBuilder.where(Properties.FestivalId.eq(null));
                festival_ProgramItemsQuery = queryBuilder.build();
            }
        }
        // A per-thread copy, so the parameter set next cannot leak into another thread's list
        // call.
        Query<ProgramItem> query = festival_ProgramItemsQuery.forCurrentThread();
        query.setParameter(0, festivalId);
        // Queries the database on each call, e.g. festivalId 1 returns every item with FESTIVAL_ID
        // 1, unordered.
        return query.list();
    }

    /** Internal query to resolve the "programItems" to-many relationship of Stage. */
    public List<ProgramItem> _queryStage_ProgramItems(Long stageId) {
        synchronized (this) {
            if (stage_ProgramItemsQuery == null) {
                QueryBuilder<ProgramItem> queryBuilder = queryBuilder();
                // Matches on STAGE_ID. The value is supplied later as parameter 0.
                queryBuilder.where(Properties.StageId.eq(null));
                stage_ProgramItemsQuery = queryBuilder.build();
            }
        }
        Query<ProgramItem> query = stage_ProgramItemsQuery.forCurrentThread();
        // Stage.getProgramItems calls this with its own id, so the list it caches holds exactly
        // the rows whose STAGE_ID equals that id.
        query.setParameter(0, stageId);
        return query.list();
    }

    /** Internal query to resolve the "programItems" to-many relationship of Day. */
    public List<ProgramItem> _queryDay_ProgramItems(Long dayId) {
        synchronized (this) {
            if (day_ProgramItemsQuery == null) {
                QueryBuilder<ProgramItem> queryBuilder = queryBuilder();
                // Filters on DAY_ID with a placeholder value replaced at call time.
                queryBuilder.where(Properties.DayId.eq(null));
                day_ProgramItemsQuery = queryBuilder.build();
            }
        }
        Query<ProgramItem> query = day_ProgramItemsQuery.forCurrentThread();
        query.setParameter(0, dayId);
        // Returns a new list on every call. Results are not cached here.
        return query.list();
    }

    /** Internal query to resolve the "programItems" to-many relationship of Artist. */
    public List<ProgramItem> _queryArtist_ProgramItems(Long artistId) {
        synchronized (this) {
            if (artist_ProgramItemsQuery == null) {
                QueryBuilder<ProgramItem> queryBuilder = queryBuilder();
                // Filters on ARTIST_ID with a placeholder value replaced at call time.
                queryBuilder.where(Properties.ArtistId.eq(null));
                artist_ProgramItemsQuery = queryBuilder.build();
            }
        }
        Query<ProgramItem> query = artist_ProgramItemsQuery.forCurrentThread();
        query.setParameter(0, artistId);
        // For example, artistId 4 returns every item with ARTIST_ID 4 across all days and stages.
        return query.list();
    }
}
