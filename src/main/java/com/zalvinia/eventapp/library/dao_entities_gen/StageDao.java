/*
 * Maps Stage objects to and from the SQLite table STAGE through greenDAO's AbstractDao. bindValues
 * writes an entity's fields into a prepared statement, and readKey and both readEntity overloads
 * turn a cursor row back into an id or an entity. Properties, createTable, bindValues and the
 * readers all share the same column positions, so a new or moved column must be changed in every
 * one of them. attachEntity gives each Stage it attaches the session it needs for relation
 * lookups. _queryFestival_Stages serves the Festival-to-stages lookup from one query that is built
 * once and then reused.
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
 * DAO for table "STAGE".
 */
public class StageDao extends AbstractDao<Stage, Long> {

    /**
     * Unquoted table name; the SQL statements below write it as "STAGE" in double quotes.
     */
    public static final String TABLENAME = "STAGE";

    /**
     * Properties of entity Stage.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key stored in column _id; each Property ordinal equals its
         * column position in createTable and the cursor offset used by readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FestivalId = new Property(1, Long.class, "festivalId", false, "FESTIVAL_ID");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        /**
         * ORDER is an SQL keyword, which is why every column name in the SQL here is wrapped in
         * double quotes.
         */
        public final static Property Order = new Property(4, Integer.class, "order", false, "ORDER");
    }

    /**
     * Kept so attachEntity can pass the same session on to every Stage it attaches.
     */
    private DaoSession daoSession;

    /**
     * Starts null, is built on the first _queryFestival_Stages call and then reused; building it
     * is guarded by this DAO's monitor.
     */
    private Query<Stage> festival_StagesQuery;

    public StageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "STAGE" (...), so
        // running it on an existing schema does nothing; with false, an existing table makes
        // execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"STAGE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FESTIVAL_ID\" INTEGER," + // 1: festivalId
                "\"KEY\" TEXT," + // 2: key
                "\"NAME\" TEXT," + // 3: name
                "\"ORDER\" INTEGER);"); // 4: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a table that is not there makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"STAGE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Stage entity) {
        // The statement is reused across entities, so old bindings are cleared first; any field
        // skipped below is then sent as SQL NULL instead of the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, which makes SQLite pick the rowid for an INTEGER
        // PRIMARY KEY on insert.
        if (id != null) {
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

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        Integer order = entity.getOrder();
        if (order != null) {
            // The Integer is widened to long because SQLiteStatement binds integers only as 64-bit
            // values.
            stmt.bindLong(5, order);
        }
    }

    @Override
    protected void attachEntity(Stage entity) {
        super.attachEntity(entity);
        // Runs after the base class has registered the entity, so the Stage can reach other DAOs
        // through the session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Column offset+0 holds the id; offset lets the same reader work when these columns start
        // partway through a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Stage readEntity(Cursor cursor, int offset) {
        // Arguments go in column order (id, festivalId, key, name, order), and every isNull check
        // keeps SQL NULL as Java null rather than 0 or an empty value.
        Stage entity = new Stage( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // festivalId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4) // order
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Stage entity, int offset) {
        // Overwrites every field of the given instance, so any field whose column is NULL becomes
        // null even if it held a value before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFestivalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrder(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(Stage entity, long rowId) {
        // Stores the rowid SQLite assigned, so a Stage inserted with a null id reports it
        // afterwards; for example, the first row in an empty table gets rowId 1 and getId()
        // returns 1.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Stage entity) {
        // A null entity yields a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Tells the base class that Stage instances may be written to, for example by
        // updateKeyAfterInsert.
        return true;
    }

    /** Internal query to resolve the "stages" to-many relationship of Festival. */
    public List<Stage> _queryFestival_Stages(Long festivalId) {
        // Only building the shared query is synchronized, so two threads arriving at the same time
        // build it only once.
        synchronized (this) {
            if (festival_StagesQuery == null) {
                QueryBuilder<Stage> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 as a placeholder; the real festival id is bound on
                // each call below.
                queryBuilder.where(Properties.FestivalId.eq(null));
                festival_StagesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands back a copy for the calling thread, so setting the parameter here
        // does not change what other threads get from the cached query.
        Query<Stage> query = festival_StagesQuery.forCurrentThread();
        query.setParameter(0, festivalId);
        // No ordering is added, so the stages come back in SQLite's row order, not sorted by the
        // ORDER column.
        return query.list();
    }
}
