/*
 * Maps Tour objects to and from the TOUR table through greenDAO's AbstractDao. The static methods
 * create and drop the table. bindValues fills insert and update statements, the readEntity
 * overloads and readKey build objects from cursor rows, and updateKeyAfterInsert writes the
 * assigned row id back. _queryFestival_Tours lists the tours of one festival through a lazily
 * built, cached query. Properties ordinals, CREATE column order, bind indexes and cursor offsets
 * share one ordering and must be edited together.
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
 * DAO for table "TOUR".
 */
public class TourDao extends AbstractDao<Tour, Long> {

    public static final String TABLENAME = "TOUR";

    /**
     * Properties of entity Tour.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FestivalId = new Property(1, Long.class, "festivalId", false, "FESTIVAL_ID");
    }

    /**
     * Cached query for _queryFestival_Tours. It is null until the first call and is created under
     * this DAO's lock.
     */
    private Query<Tour> festival_ToursQuery;

    public TourDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id is an INTEGER PRIMARY KEY, which SQLite uses as the rowid, so a Tour inserted with a
        // null id gets a key assigned by the database.
        db.execSQL("CREATE TABLE " + constraint + "\"TOUR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FESTIVAL_ID\" INTEGER);"); // 1: festivalId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOUR\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Tour entity) {
        // Null fields below are left unbound, so bindings from an earlier entity must be cleared
        // first or they would be written for this one.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Binding index is the property ordinal plus one: id at 1, festivalId at 2.
            stmt.bindLong(1, id);
        }

        Long festivalId = entity.getFestivalId();
        if (festivalId != null) {
            stmt.bindLong(2, festivalId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Columns are read from offset onward, so the same method works on a plain row (offset 0)
        // or on a slice of a joined row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Tour readEntity(Cursor cursor, int offset) {
        Tour entity = new Tour( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // festivalId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Tour entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFestivalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
    }

    @Override
    protected Long updateKeyAfterInsert(Tour entity, long rowId) {
        // Called after insert with the new rowid, for example 42, which becomes the entity's id
        // and is also returned as the key.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Tour entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "tours" to-many relationship of Festival. */
    public List<Tour> _queryFestival_Tours(Long festivalId) {
        synchronized (this) {
            // The first caller builds the query with eq(null) as a placeholder; later callers
            // reuse it.
            if (festival_ToursQuery == null) {
                QueryBuilder<Tour> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.FestivalId.eq(null));
                festival_ToursQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own query instance, so the parameter set on the next line stays
        // local to this call's thread.
        Query<Tour> query = festival_ToursQuery.forCurrentThread();
        query.setParameter(0, festivalId);
        return query.list();
    }
}
