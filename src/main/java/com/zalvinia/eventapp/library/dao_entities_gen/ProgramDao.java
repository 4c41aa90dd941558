/*
 * Reads and writes Program objects in the PROGRAM table through greenDAO's AbstractDao. The base
 * class drives the overrides: bindValues fills statements, readKey and readEntity rebuild objects
 * from cursor rows, and updateKeyAfterInsert writes the new row id back. The column order is fixed
 * in three places that must agree: Properties ordinals, the CREATE TABLE list, and the bind and
 * cursor positions below. One cached query, shared by all threads, lists the programs of a
 * festival.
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
 * DAO for table "PROGRAM".
 */
public class ProgramDao extends AbstractDao<Program, Long> {

    public static final String TABLENAME = "PROGRAM";

    /**
     * Properties of entity Program.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 with the primary-key flag set, so this is the key greenDAO uses for load,
         * update and delete.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FestivalId = new Property(1, Long.class, "festivalId", false, "FESTIVAL_ID");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Config = new Property(4, String.class, "config", false, "CONFIG");
    }

    /**
     * Built lazily on the first _queryFestival_Programs call, under a lock on this DAO, and reused
     * afterwards.
     */
    private Query<Program> festival_ProgramsQuery;

    public ProgramDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id declared INTEGER PRIMARY KEY is SQLite's row id, so inserting with id unbound lets
        // SQLite choose it.
        db.execSQL("CREATE TABLE " + constraint + "\"PROGRAM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FESTIVAL_ID\" INTEGER," + // 1: festivalId
                "\"KEY\" TEXT," + // 2: key
                "\"TITLE\" TEXT," + // 3: title
                "\"CONFIG\" TEXT);"); // 4: config
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PROGRAM\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Program entity) {
        // Clears parameters left from the previous entity so that any field skipped below is
        // stored as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Each column binds at its ordinal plus one: id 1, festivalId 2, key 3, title 4,
            // config 5.
            stmt.bindLong(1, id);
        }

        Long festivalId = entity.getFestivalId();
        if (festivalId != null) {
            stmt.bindLong(2, festivalId);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String config = entity.getConfig();
        if (config != null) {
            stmt.bindString(5, config);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from the first of this entity's columns. offset shifts all positions when
        // the entity's columns do not start at 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Program readEntity(Cursor cursor, int offset) {
        // The isNull guards keep SQL NULL as Java null rather than whatever the primitive getters
        // return for a NULL column.
        Program entity = new Program( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // festivalId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // config
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Program entity, int offset) {
        // Same mapping as the constructor form, but it fills an existing instance so callers
        // holding it see the refreshed values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFestivalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setConfig(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(Program entity, long rowId) {
        // Stores the row id from the insert, e.g. 7, so the entity's id is 7 and matches its row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Program entity) {
        // Null for a null entity and for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True, so the base class may refresh existing Program instances through the
        // three-argument readEntity.
        return true;
    }

    /** Internal query to resolve the "programs" to-many relationship of Festival. */
    public List<Program> _queryFestival_Programs(Long festivalId) {
        synchronized (this) {
            if (festival_ProgramsQuery == null) {
                QueryBuilder<Program> queryBuilder = queryBuilder();
                // The null is a placeholder; the real festival id is bound as parameter 0 on each
                // call.
                queryBuilder.where(Properties.FestivalId.eq(null));
                festival_ProgramsQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy, so the parameter set next is private to this call's
        // thread.
        Query<Program> query = festival_ProgramsQuery.forCurrentThread();
        query.setParameter(0, festivalId);
        // For example, festivalId 2 lists every program with FESTIVAL_ID 2. No ordering is
        // applied.
        return query.list();
    }
}
