/*
 * Maps VideoGallery objects to and from the VIDEO_GALLERY table through greenDAO's AbstractDao,
 * and attaches the DaoSession to each entity so that its video items can be loaded later. The
 * static methods create and drop the four-column table. bindValues, readKey and the readEntity
 * overloads translate between entity fields and statement or cursor columns, and
 * updateKeyAfterInsert writes back the new rowid. _queryFestival_VideoGalleries lists a festival's
 * galleries through one cached, lazily built query. Column order is shared by the Properties
 * ordinals, the CREATE statement, the bind indexes and the cursor offsets, so those four must stay
 * aligned.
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
 * DAO for table "VIDEO_GALLERY".
 */
public class VideoGalleryDao extends AbstractDao<VideoGallery, Long> {

    public static final String TABLENAME = "VIDEO_GALLERY";

    /**
     * Properties of entity VideoGallery.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FestivalId = new Property(1, Long.class, "festivalId", false, "FESTIVAL_ID");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
    }

    /**
     * Kept so that attachEntity can hand the same session to every gallery this DAO loads or
     * inserts.
     */
    private DaoSession daoSession;

    /**
     * Cached query for _queryFestival_VideoGalleries. It is created on first use under this DAO's
     * monitor.
     */
    private Query<VideoGallery> festival_VideoGalleriesQuery;

    public VideoGalleryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY aliases the SQLite rowid, so a gallery inserted with a null id
        // receives an assigned key. KEY and TITLE are TEXT and nullable.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_GALLERY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FESTIVAL_ID\" INTEGER," + // 1: festivalId
                "\"KEY\" TEXT," + // 2: key
                "\"TITLE\" TEXT);"); // 3: title
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_GALLERY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, VideoGallery entity) {
        // Null fields are not bound below, so clearing is what turns them into NULL. Otherwise a
        // key or title left from the previous entity would be written again.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long festivalId = entity.getFestivalId();
        if (festivalId != null) {
            stmt.bindLong(2, festivalId);
        }

        String key = entity.getKey();
        if (key != null) {
            // String properties use bindString. key has ordinal 2 and therefore binds at index 3,
            // and title binds at index 4.
            stmt.bindString(3, key);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }
    }

    @Override
    protected void attachEntity(VideoGallery entity) {
        super.attachEntity(entity);
        // Runs after the base attach, so every gallery returned by a load or insert can resolve
        // getVideoItems. Without it that call throws a DaoException.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset and maps NULL to a null key, not 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VideoGallery readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset: with offset 0, id is column 0, festivalId 1, key 2
        // and title 3; with offset 4, title comes from column 7.
        VideoGallery entity = new VideoGallery( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // festivalId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3) // title
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoGallery entity, int offset) {
        // Overwrites every field of an existing object, including setting a field to null when its
        // column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFestivalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(VideoGallery entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity, which attached galleries then use as
        // the gallery id in getVideoItems.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoGallery entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "videoGalleries" to-many relationship of Festival. */
    public List<VideoGallery> _queryFestival_VideoGalleries(Long festivalId) {
        synchronized (this) {
            // The first caller builds the query with eq(null) as a placeholder for the festival
            // id; later callers reuse it.
            if (festival_VideoGalleriesQuery == null) {
                QueryBuilder<VideoGallery> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.FestivalId.eq(null));
                festival_VideoGalleriesQuery = queryBuilder.build();
            }
        }
        // The instance is per thread, so setting parameter 0 here does not affect another thread
        // running the same cached query.
        Query<VideoGallery> query = festival_VideoGalleriesQuery.forCurrentThread();
        query.setParameter(0, festivalId);
        return query.list();
    }
}
