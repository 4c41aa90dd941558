/*
 * Maps Tag objects to and from the TAG table through greenDAO's AbstractDao. createTable and
 * dropTable manage the schema. bindValues writes an entity into an insert or update statement,
 * readKey and the readEntity variants rebuild it from a cursor, and updateKeyAfterInsert copies
 * the new row id back. _queryFestival_Tags returns a festival's tags through one cached query. The
 * Properties ordinals, the CREATE column order, the bind indexes and the cursor offsets all follow
 * the same column order, so they must change together.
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
 * DAO for table "TAG".
 */
public class TagDao extends AbstractDao<Tag, Long> {

    public static final String TABLENAME = "TAG";

    /**
     * Properties of entity Tag.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FestivalId = new Property(1, Long.class, "festivalId", false, "FESTIVAL_ID");
    }

    /**
     * Built on the first call of _queryFestival_Tags and reused after that; the check that creates
     * it is guarded by this DAO's monitor.
     */
    private Query<Tag> festival_TagsQuery;

    public TagDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // A quoted _id INTEGER PRIMARY KEY is SQLite's rowid alias, so inserting a Tag with a null
        // id lets SQLite choose the key.
        db.execSQL("CREATE TABLE " + constraint + "\"TAG\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FESTIVAL_ID\" INTEGER);"); // 1: festivalId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TAG\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Tag entity) {
        // Clearing is needed because null fields are skipped below; without it a value bound for a
        // previous entity would stay in that slot instead of NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Statement indexes are one-based, so property ordinal 0 binds at index 1 and ordinal
            // 1 binds at index 2.
            stmt.bindLong(1, id);
        }

        Long festivalId = entity.getFestivalId();
        if (festivalId != null) {
            stmt.bindLong(2, festivalId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the cursor column where this entity's columns start. It is nonzero when the
        // row is part of a wider joined result.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Tag readEntity(Cursor cursor, int offset) {
        Tag entity = new Tag( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // festivalId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Tag entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFestivalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(Tag entity, long rowId) {
        // Stores the row id that SQLite assigned, so the caller's object carries its key after the
        // insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Tag entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "tags" to-many relationship of Festival. */
    public List<Tag> _queryFestival_Tags(Long festivalId) {
        synchronized (this) {
            // Only the first caller builds the query. eq(null) leaves a placeholder that
            // setParameter fills on each call.
            if (festival_TagsQuery == null) {
                QueryBuilder<Tag> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.FestivalId.eq(null));
                festival_TagsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own instance of the cached query, so setting the
        // parameter does not disturb another thread running it at the same time.
        Query<Tag> query = festival_TagsQuery.forCurrentThread();
        query.setParameter(0, festivalId);
        return query.list();
    }
}
