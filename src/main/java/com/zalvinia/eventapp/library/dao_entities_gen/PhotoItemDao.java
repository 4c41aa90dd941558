/*
 * Maps PhotoItem objects to the PHOTO_ITEM table for greenDAO's AbstractDao: it creates and drops
 * the table, binds statements, reads cursors and assigns the key after insert. It keeps two cached
 * queries, one listing items by FESTIVAL_ID and one by GALLERY_ID; PhotoGallery.getPhotoItems
 * reaches the second through the DaoSession. Unlike the other DAOs here, it keeps no session
 * reference and does not override attachEntity, since PhotoItem has no relations to resolve.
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
 * DAO for table "PHOTO_ITEM".
 */
public class PhotoItemDao extends AbstractDao<PhotoItem, Long> {

    public static final String TABLENAME = "PHOTO_ITEM";

    /**
     * Properties of entity PhotoItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals must match the CREATE TABLE column order and the cursor offsets in readEntity,
         * and each is one less than the bind index. For example, Order is ordinal 3, cursor
         * offset+3 and bind index 4.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FestivalId = new Property(1, Long.class, "festivalId", false, "FESTIVAL_ID");
        public final static Property GalleryId = new Property(2, Long.class, "galleryId", false, "GALLERY_ID");
        public final static Property Order = new Property(3, Integer.class, "order", false, "ORDER");
        public final static Property DateTime = new Property(4, String.class, "dateTime", false, "DATE_TIME");
        public final static Property Link = new Property(5, String.class, "link", false, "LINK");
    }

    /**
     * Both queries are created on first use under this DAO's monitor and reused for every later
     * call.
     */
    private Query<PhotoItem> festival_PhotoItemsQuery;
    private Query<PhotoItem> photoGallery_PhotoItemsQuery;

    public PhotoItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Every column name is double-quoted, which keeps ORDER usable as a column name even
        // though it is an SQL keyword.
        db.execSQL("CREATE TABLE " + constraint + "\"PHOTO_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FESTIVAL_ID\" INTEGER," + // 1: festivalId
                "\"GALLERY_ID\" INTEGER," + // 2: galleryId
                "\"ORDER\" INTEGER," + // 3: order
                "\"DATE_TIME\" TEXT," + // 4: dateTime
                "\"LINK\" TEXT);"); // 5: link
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHOTO_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PhotoItem entity) {
        // Clears the previous entity's values; any null field below is then skipped and so stays
        // SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id lets SQLite assign the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long festivalId = entity.getFestivalId();
        if (festivalId != null) {
            stmt.bindLong(2, festivalId);
        }

        Long galleryId = entity.getGalleryId();
        if (galleryId != null) {
            stmt.bindLong(3, galleryId);
        }

        Integer order = entity.getOrder();
        if (order != null) {
            // The Integer widens to long for binding; the INTEGER column and getInt in readEntity
            // bring it back as an Integer.
            stmt.bindLong(4, order);
        }

        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(5, dateTime);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(6, link);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the key column at offset; for example, offset 6 reads _id from cursor column
        // 6.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PhotoItem readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps a SQL NULL column as a Java null in the matching field.
        PhotoItem entity = new PhotoItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // festivalId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // galleryId
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // order
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // dateTime
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // link
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PhotoItem entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFestivalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGalleryId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setOrder(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setDateTime(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLink(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(PhotoItem entity, long rowId) {
        // Copies the SQLite row id into the entity; it equals _id because that column is the
        // INTEGER PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PhotoItem entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "photoItems" to-many relationship of Festival. */
    public List<PhotoItem> _queryFestival_PhotoItems(Long festivalId) {
        // The lock covers only building the shared query; running it below happens outside the
        // lock.
        synchronized (this) {
            if (festival_PhotoItemsQuery == null) {
                QueryBuilder<PhotoItem> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0, which is filled with festivalId below on each
                // call.
                queryBuilder.where(Properties.FestivalId.eq(null));
                festival_PhotoItemsQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own query instance, so setParameter cannot change another thread's
        // pending query.
        Query<PhotoItem> query = festival_PhotoItemsQuery.forCurrentThread();
        query.setParameter(0, festivalId);
        return query.list();
    }

    /** Internal query to resolve the "photoItems" to-many relationship of PhotoGallery. */
    public List<PhotoItem> _queryPhotoGallery_PhotoItems(Long galleryId) {
        synchronized (this) {
            if (photoGallery_PhotoItemsQuery == null) {
                QueryBuilder<PhotoItem> queryBuilder = queryBuilder();
                // Same pattern as the festival query but filtered on GALLERY_ID. The list comes
                // back in whatever order the database returns, because the query sets no ordering.
                queryBuilder.where(Properties.GalleryId.eq(null));
                photoGallery_PhotoItemsQuery = queryBuilder.build();
            }
        }
        Query<PhotoItem> query = photoGallery_PhotoItemsQuery.forCurrentThread();
        query.setParameter(0, galleryId);
        return query.list();
    }
}
