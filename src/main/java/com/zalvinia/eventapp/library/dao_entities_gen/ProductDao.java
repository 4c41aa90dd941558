/*
 * Maps Product objects to rows of the PRODUCT table for greenDAO's AbstractDao, which calls the
 * overrides here. bindValues fills insert and update statements. readKey and the two readEntity
 * methods turn cursor rows back into objects. updateKeyAfterInsert copies the id SQLite assigned
 * into a new entity. Three things must stay in step: the Properties ordinals, the CREATE TABLE
 * column order, and the bind index (ordinal plus one) and cursor offset used below. The only extra
 * state is one lazily built query, shared by all threads, that lists the products of a festival.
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
 * DAO for table "PRODUCT".
 */
public class ProductDao extends AbstractDao<Product, Long> {

    public static final String TABLENAME = "PRODUCT";

    /**
     * Properties of entity Product.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 and the primary-key flag make this the key column. "_id" is also its column
         * name in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FestivalId = new Property(1, Long.class, "festivalId", false, "FESTIVAL_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property IconId = new Property(3, Long.class, "iconId", false, "ICON_ID");
    }

    /**
     * Built on the first call to _queryFestival_Products and reused afterwards. Creation is
     * guarded by synchronizing on this DAO.
     */
    private Query<Product> festival_ProductsQuery;

    public ProductDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Declaring _id as INTEGER PRIMARY KEY makes it SQLite's row id. An insert that leaves id
        // unbound therefore gets a fresh id, say 12, which updateKeyAfterInsert then writes back
        // into the entity.
        db.execSQL("CREATE TABLE " + constraint + "\"PRODUCT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FESTIVAL_ID\" INTEGER," + // 1: festivalId
                "\"TITLE\" TEXT," + // 2: title
                "\"ICON_ID\" INTEGER);"); // 3: iconId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PRODUCT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Product entity) {
        // The statement is reused across entities and a null field skips its bind. Clearing first
        // makes a skipped column go in as SQL NULL rather than keep the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind indices are one-based, so ordinal 0 (id) binds at 1 and ordinal 3 (iconId)
            // binds at 4.
            stmt.bindLong(1, id);
        }

        Long festivalId = entity.getFestivalId();
        if (festivalId != null) {
            stmt.bindLong(2, festivalId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        Long iconId = entity.getIconId();
        if (iconId != null) {
            stmt.bindLong(4, iconId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, 0 for a plain select of
        // this table. A NULL id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Product readEntity(Cursor cursor, int offset) {
        // Each column is tested with isNull first because the Cursor getters return primitives. A
        // NULL column must be turned into a Java null explicitly.
        Product entity = new Product( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // festivalId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // iconId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Product entity, int offset) {
        // Overwrites every field of an existing instance from the row, nulls included, so a
        // refreshed entity keeps no stale values.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFestivalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIconId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(Product entity, long rowId) {
        // Receives the row id SQLite assigned on insert and stores it, so later updates and
        // deletes can find the row again.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Product entity) {
        // Gives null both for a null entity and for an entity that has not been inserted yet and
        // has no id.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Returning true lets the base class refresh existing instances in place through the
        // three-argument readEntity.
        return true;
    }

    /** Internal query to resolve the "products" to-many relationship of Festival. */
    public List<Product> _queryFestival_Products(Long festivalId) {
        synchronized (this) {
            if (festival_ProductsQuery == null) {
                QueryBuilder<Product> queryBuilder = queryBuilder();
                // The null is only a placeholder for parameter 0, which setParameter fills on
                // every call.
                queryBuilder.where(Properties.FestivalId.eq(null));
                festival_ProductsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy of the shared query. Setting the
        // parameter here therefore cannot change a list call running on another thread.
        Query<Product> query = festival_ProductsQuery.forCurrentThread();
        query.setParameter(0, festivalId);
        // The database is queried again on every call. For example, festivalId 3 returns every row
        // with FESTIVAL_ID 3, in no defined order because no ordering is set.
        return query.list();
    }
}
