/*
 * Maps VideoItem objects to and from the VIDEO_ITEM table through greenDAO's AbstractDao.
 * createTable and dropTable manage the eight-column schema. bindValues writes an item into an
 * insert or update statement, readKey and both readEntity methods rebuild it from a cursor, and
 * updateKeyAfterInsert stores the assigned rowid. Two cached queries serve the to-many relations:
 * one lists the items of a festival and one lists the items of a gallery, which
 * VideoGallery.getVideoItems calls. The Properties ordinals, CREATE column order, one-based bind
 * indexes and cursor offsets share a single ordering and must change together.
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
 * DAO for table "VIDEO_ITEM".
 */
public class VideoItemDao extends AbstractDao<VideoItem, Long> {

    public static final String TABLENAME = "VIDEO_ITEM";

    /**
     * Properties of entity VideoItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals follow the table's column order. Binding uses the ordinal plus one, and reading
         * uses offset plus the ordinal.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FestivalId = new Property(1, Long.class, "festivalId", false, "FESTIVAL_ID");
        public final static Property GalleryId = new Property(2, Long.class, "galleryId", false, "GALLERY_ID");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property PreviewUrl = new Property(4, String.class, "previewUrl", false, "PREVIEW_URL");
        public final static Property VideoService = new Property(5, String.class, "videoService", false, "VIDEO_SERVICE");
        public final static Property VideoId = new Property(6, String.class, "videoId", false, "VIDEO_ID");
        /**
         * The column name is ORDER, an SQL keyword. It works only because the DDL quotes every
         * identifier, so any hand-written SQL must quote it as well.
         */
        public final static Property Order = new Property(7, Integer.class, "order", false, "ORDER");
    }

    /**
     * Backs _queryFestival_VideoItems. It is built on first use and is then shared by all calls.
     */
    private Query<VideoItem> festival_VideoItemsQuery;
    /**
     * Backs _queryVideoGallery_VideoItems. It is built separately, so each relation keeps its own
     * prepared condition.
     */
    private Query<VideoItem> videoGallery_VideoItemsQuery;

    public VideoItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // _id INTEGER PRIMARY KEY aliases the SQLite rowid, so an item inserted with a null id is
        // given a key by the database. The double quotes let the keyword ORDER serve as a column
        // name.
        db.execSQL("CREATE TABLE " + constraint + "\"VIDEO_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FESTIVAL_ID\" INTEGER," + // 1: festivalId
                "\"GALLERY_ID\" INTEGER," + // 2: galleryId
                "\"TITLE\" TEXT," + // 3: title
                "\"PREVIEW_URL\" TEXT," + // 4: previewUrl
                "\"VIDEO_SERVICE\" TEXT," + // 5: videoService
                "\"VIDEO_ID\" TEXT," + // 6: videoId
                "\"ORDER\" INTEGER);"); // 7: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"VIDEO_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, VideoItem entity) {
        // Each null field below is skipped, so clearing first is what stores NULL. Otherwise, for
        // example, a videoId bound for the previous item would be reused.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long festivalId = entity.getFestivalId();
        if (festivalId != null) {
            stmt.bindLong(2, festivalId);
        }

        Long galleryId = entity.getGalleryId();
        if (galleryId != null) {
            // galleryId has ordinal 2 and binds at index 3. The gallery relation query matches on
            // this column.
            stmt.bindLong(3, galleryId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String previewUrl = entity.getPreviewUrl();
        if (previewUrl != null) {
            // previewUrl has ordinal 4 and binds at index 5; the text columns follow in order up
            // to videoId at index 7.
            stmt.bindString(5, previewUrl);
        }

        String videoService = entity.getVideoService();
        if (videoService != null) {
            stmt.bindString(6, videoService);
        }

        String videoId = entity.getVideoId();
        if (videoId != null) {
            stmt.bindString(7, videoId);
        }

        Integer order = entity.getOrder();
        if (order != null) {
            // The Integer order is widened to long for bindLong at index 8, the last column.
            stmt.bindLong(8, order);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the key from column offset and maps NULL to a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public VideoItem readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its ordinal: with offset 0, videoId is column 6 and
        // order is column 7; with offset 10, order comes from column 17.
        VideoItem entity = new VideoItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // festivalId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // galleryId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // previewUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // videoService
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // videoId
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // order
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, VideoItem entity, int offset) {
        // Refreshes every field of an existing object from the same column positions used by the
        // constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFestivalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setGalleryId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPreviewUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setVideoService(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setVideoId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // order is read with getInt, matching its Integer field, while the id columns use getLong.
        entity.setOrder(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(VideoItem entity, long rowId) {
        // Stores the rowid assigned by SQLite on the item and returns it as the key, so the object
        // can later be updated or deleted by id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(VideoItem entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "videoItems" to-many relationship of Festival. */
    public List<VideoItem> _queryFestival_VideoItems(Long festivalId) {
        synchronized (this) {
            // The first caller builds the query under this DAO's lock; eq(null) is only a
            // placeholder that setParameter replaces on every call.
            if (festival_VideoItemsQuery == null) {
                QueryBuilder<VideoItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.FestivalId.eq(null));
                festival_VideoItemsQuery = queryBuilder.build();
            }
        }
        // A per-thread instance, so the festival id set on the next line applies only to this
        // thread's execution.
        Query<VideoItem> query = festival_VideoItemsQuery.forCurrentThread();
        query.setParameter(0, festivalId);
        return query.list();
    }

    /** Internal query to resolve the "videoItems" to-many relationship of VideoGallery. */
    public List<VideoItem> _queryVideoGallery_VideoItems(Long galleryId) {
        // Uses the same lock as the festival query, so only one of the two lazy builds runs at a
        // time.
        synchronized (this) {
            if (videoGallery_VideoItemsQuery == null) {
                QueryBuilder<VideoItem> queryBuilder = queryBuilder();
                // Filters on GALLERY_ID, the column VideoGallery.getVideoItems relies on. The
                // parameter slot is filled below for each gallery.
                queryBuilder.where(Properties.GalleryId.eq(null));
                videoGallery_VideoItemsQuery = queryBuilder.build();
            }
        }
        // Gets this thread's copy of the shared gallery query, so concurrent galleries can load
        // their items without overwriting each other's parameter.
        Query<VideoItem> query = videoGallery_VideoItemsQuery.forCurrentThread();
        query.setParameter(0, galleryId);
        return query.list();
    }
}
