/*
 * Maps PhotoGallery objects to the PHOTO_GALLERY table for greenDAO's AbstractDao: it creates and
 * drops the table, binds entity fields into statements, and reads cursor rows back into entities.
 * Each column's position must agree across the Properties ordinal, the CREATE TABLE order, the
 * 1-based bind index and the cursor offset, so adding a column means changing all four together.
 * Attached entities receive the DaoSession so they can resolve their photo items. A cached query
 * lists the galleries of one festival.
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
 * DAO for table "PHOTO_GALLERY".
 */
public class PhotoGalleryDao extends AbstractDao<PhotoGallery, Long> {

    public static final String TABLENAME = "PHOTO_GALLERY";

    /**
     * Properties of entity PhotoGallery.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key column _id. Each ordinal is that column's cursor position
         * relative to offset and is one less than its bind index in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FestivalId = new Property(1, Long.class, "festivalId", false, "FESTIVAL_ID");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Tags = new Property(4, String.class, "tags", false, "TAGS");
    }

    /**
     * Kept here as well as in the base class so attachEntity can hand it to each PhotoGallery.
     */
    private DaoSession daoSession;

    /**
     * Built on first use by _queryFestival_PhotoGalleries and reused afterwards; creation is
     * guarded by this DAO's monitor.
     */
    private Query<PhotoGallery> festival_PhotoGalleriesQuery;

    public PhotoGalleryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // raising an SQL error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"PHOTO_GALLERY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FESTIVAL_ID\" INTEGER," + // 1: festivalId
                "\"KEY\" TEXT," + // 2: key
                "\"TITLE\" TEXT," + // 3: title
                "\"TAGS\" TEXT);"); // 4: tags
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PHOTO_GALLERY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, PhotoGallery entity) {
        // The statement is reused across entities, and a null field skips its bind. Without
        // clearing first, the previous entity's value would be written in that field's place;
        // cleared parameters are stored as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id unbound, so SQLite assigns the next row id, which
        // updateKeyAfterInsert then copies back into the entity.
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

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(5, tags);
        }
    }

    @Override
    protected void attachEntity(PhotoGallery entity) {
        super.attachEntity(entity);
        // Lets a gallery handled by this DAO resolve getPhotoItems later; without the session that
        // call throws DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor. For example, offset 3 reads
        // _id from column 3 and tags from column 7.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public PhotoGallery readEntity(Cursor cursor, int offset) {
        // Each isNull check keeps a SQL NULL column as Java null, so a missing value is not read
        // as a number or string.
        PhotoGallery entity = new PhotoGallery( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // festivalId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4) // tags
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, PhotoGallery entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFestivalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTags(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(PhotoGallery entity, long rowId) {
        // Because _id is the INTEGER PRIMARY KEY, the SQLite row id is the key; it is stored in
        // the entity and returned.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(PhotoGallery entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "photoGalleries" to-many relationship of Festival. */
    public List<PhotoGallery> _queryFestival_PhotoGalleries(Long festivalId) {
        synchronized (this) {
            if (festival_PhotoGalleriesQuery == null) {
                QueryBuilder<PhotoGallery> queryBuilder = queryBuilder();
                // eq(null) puts a placeholder parameter at index 0, which setParameter fills on
                // each call, so one built query serves every festival id.
                queryBuilder.where(Properties.FestivalId.eq(null));
                festival_PhotoGalleriesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own query instance, so setting the
        // parameter does not race with other threads.
        Query<PhotoGallery> query = festival_PhotoGalleriesQuery.forCurrentThread();
        query.setParameter(0, festivalId);
        return query.list();
    }
}
