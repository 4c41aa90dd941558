/*
 * Maps ItemLink objects to the ITEM_LINK table through greenDAO's AbstractDao, converting each
 * field to and from a column in the order fixed by Properties. It has no relation of its own to
 * resolve, so it keeps no DaoSession and does not override attachEntity. The _query methods serve
 * the to-many relations of Festival, Exhibitor and Artist: each builds its filter query once under
 * the DAO's lock, then runs a per-thread copy with the given id.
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
 * DAO for table "ITEM_LINK".
 */
public class ItemLinkDao extends AbstractDao<ItemLink, Long> {

    public static final String TABLENAME = "ITEM_LINK";

    /**
     * Properties of entity ItemLink.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the CREATE TABLE column order and the cursor offsets used in
         * readEntity; the bind index in bindValues is the ordinal plus one.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FestivalId = new Property(1, Long.class, "festivalId", false, "FESTIVAL_ID");
        public final static Property Exhibitor_id = new Property(2, Long.class, "exhibitor_id", false, "EXHIBITOR_ID");
        public final static Property Type = new Property(3, String.class, "type", false, "TYPE");
        public final static Property Label = new Property(4, String.class, "label", false, "LABEL");
        public final static Property Url = new Property(5, String.class, "url", false, "URL");
    }

    /**
     * Each relation has its own cached query, built on first use and kept for the life of the DAO.
     */
    private Query<ItemLink> festival_ItemLinksQuery;
    private Query<ItemLink> exhibitor_LinksQuery;
    private Query<ItemLink> artist_LinksQuery;

    public ItemLinkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // Adds IF NOT EXISTS only when asked, so an existing table is left alone instead of
        // causing an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ITEM_LINK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FESTIVAL_ID\" INTEGER," + // 1: festivalId
                "\"EXHIBITOR_ID\" INTEGER," + // 2: exhibitor_id
                "\"TYPE\" TEXT," + // 3: type
                "\"LABEL\" TEXT," + // 4: label
                "\"URL\" TEXT);"); // 5: url
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITEM_LINK\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, ItemLink entity) {
        // Clears old bindings so that a null field, which is not bound below, goes in as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Statement parameters start at 1, so column ordinal 0 binds at index 1.
            stmt.bindLong(1, id);
        }

        Long festivalId = entity.getFestivalId();
        if (festivalId != null) {
            stmt.bindLong(2, festivalId);
        }

        Long exhibitor_id = entity.getExhibitor_id();
        if (exhibitor_id != null) {
            stmt.bindLong(3, exhibitor_id);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(4, type);
        }

        String label = entity.getLabel();
        if (label != null) {
            stmt.bindString(5, label);
        }

        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the _id column at the start of this entity's columns; a NULL id gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public ItemLink readEntity(Cursor cursor, int offset) {
        // The isNull checks turn NULL columns into null fields; for example, a row with no URL
        // yields url == null rather than an empty string.
        ItemLink entity = new ItemLink( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // festivalId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // exhibitor_id
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // label
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // url
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ItemLink entity, int offset) {
        // Overwrites every field of an existing object with the row's values, in the same column
        // order as the constructor above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFestivalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setExhibitor_id(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setLabel(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(ItemLink entity, long rowId) {
        // The insert's row id is the _id value for an INTEGER PRIMARY KEY column, so it becomes
        // the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ItemLink entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "itemLinks" to-many relationship of Festival. */
    public List<ItemLink> _queryFestival_ItemLinks(Long festivalId) {
        synchronized (this) {
            // Only one thread builds the query; eq(null) reserves parameter 0 for the festival id
            // set below.
            if (festival_ItemLinksQuery == null) {
                QueryBuilder<ItemLink> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.FestivalId.eq(null));
                festival_ItemLinksQuery = queryBuilder.build();
            }
        }
        // A per-thread copy lets callers on different threads set their own festival id without
        // interfering.
        Query<ItemLink> query = festival_ItemLinksQuery.forCurrentThread();
        query.setParameter(0, festivalId);
        return query.list();
    }

    /** Internal query to resolve the "links" to-many relationship of Exhibitor. */
    public List<ItemLink> _queryExhibitor_Links(Long exhibitor_id) {
        synchronized (this) {
            if (exhibitor_LinksQuery == null) {
                QueryBuilder<ItemLink> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Exhibitor_id.eq(null));
                exhibitor_LinksQuery = queryBuilder.build();
            }
        }
        // Same pattern as above, filtering on EXHIBITOR_ID: for exhibitor 7 it returns the links
        // whose EXHIBITOR_ID is 7.
        Query<ItemLink> query = exhibitor_LinksQuery.forCurrentThread();
        query.setParameter(0, exhibitor_id);
        return query.list();
    }

    /** Internal query to resolve the "links" to-many relationship of Artist. */
    public List<ItemLink> _queryArtist_Links(Long exhibitor_id) {
        synchronized (this) {
            if (artist_LinksQuery == null) {
                QueryBuilder<ItemLink> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.Exhibitor_id.eq(null));
                artist_LinksQuery = queryBuilder.build();
            }
        }
        Query<ItemLink> query = artist_LinksQuery.forCurrentThread();
        query.setParameter(0, exhibitor_id);
        return query.list();
    }
}
