/*
 * Maps TourItem objects to and from the TOUR_ITEM table through greenDAO's AbstractDao.
 * createTable and dropTable handle the schema. bindValues copies fields into a prepared statement,
 * readKey and both readEntity methods copy them back out of a cursor, and updateKeyAfterInsert
 * stores the new rowid on the object. _queryFestival_TourItems fetches every item with a given
 * festival id through one query built on first use. Keep the Properties ordinals, the CREATE
 * column order, the bind indexes and the cursor offsets in the same order.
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
 * DAO for table "TOUR_ITEM".
 */
public class TourItemDao extends AbstractDao<TourItem, Long> {

    public static final String TABLENAME = "TOUR_ITEM";

    /**
     * Properties of entity TourItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FestivalId = new Property(1, Long.class, "festivalId", false, "FESTIVAL_ID");
    }

    /**
     * Query reused by _queryFestival_TourItems. It stays null until that method first runs and is
     * assigned inside a block synchronized on this DAO.
     */
    private Query<TourItem> festival_TourItemsQuery;

    public TourItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Because _id is declared INTEGER PRIMARY KEY, it aliases the SQLite rowid, and a null id
        // on insert is filled in by the database.
        db.execSQL("CREATE TABLE " + constraint + "\"TOUR_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FESTIVAL_ID\" INTEGER);"); // 1: festivalId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOUR_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, TourItem entity) {
        // A null field is skipped rather than bound, so this clear is what makes it reach the
        // table as NULL instead of a leftover value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQLite parameters count from 1, so ordinal 0 (id) goes to index 1 and ordinal 1
            // (festivalId) to index 2.
            stmt.bindLong(1, id);
        }

        Long festivalId = entity.getFestivalId();
        if (festivalId != null) {
            stmt.bindLong(2, festivalId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset. A NULL column yields a null key rather than 0, which
        // getLong would return.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public TourItem readEntity(Cursor cursor, int offset) {
        TourItem entity = new TourItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // festivalId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, TourItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFestivalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(TourItem entity, long rowId) {
        // Writes the rowid SQLite just assigned into the entity, so later updates and deletes of
        // this object use the right key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(TourItem entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "tourItems" to-many relationship of Festival. */
    public List<TourItem> _queryFestival_TourItems(Long festivalId) {
        synchronized (this) {
            if (festival_TourItemsQuery == null) {
                QueryBuilder<TourItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.FestivalId.eq(null));
                festival_TourItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread hands back a per-thread instance, so concurrent callers can each set
        // their own festival id without clashing.
        Query<TourItem> query = festival_TourItemsQuery.forCurrentThread();
        query.setParameter(0, festivalId);
        return query.list();
    }
}
