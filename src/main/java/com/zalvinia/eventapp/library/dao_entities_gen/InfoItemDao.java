/*
 * Maps InfoItem objects to the INFO_ITEM table of an Android SQLite database through greenDAO's
 * AbstractDao. Properties fixes each field's column position, and createTable, bindValues and
 * readEntity must all follow that same order. Entities read from a cursor are attached to the
 * DaoSession, which lets InfoItem.getChildren call back into _queryInfoItem_Children. The two
 * _query methods serve the Festival and InfoItem relations: each builds its query once under the
 * DAO's lock, then runs a per-thread copy with the given id.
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
 * DAO for table "INFO_ITEM".
 */
public class InfoItemDao extends AbstractDao<InfoItem, Long> {

    public static final String TABLENAME = "INFO_ITEM";

    /**
     * Properties of entity InfoItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property takes the column ordinal, the Java type, the field name, whether it is the
         * primary key and the column name; ordinal 0 must stay the _id key because readKey reads
         * offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FestivalId = new Property(1, Long.class, "festivalId", false, "FESTIVAL_ID");
        public final static Property ParentId = new Property(2, Long.class, "parentId", false, "PARENT_ID");
        public final static Property Key = new Property(3, String.class, "key", false, "KEY");
        public final static Property Title = new Property(4, String.class, "title", false, "TITLE");
        public final static Property Subtitle = new Property(5, String.class, "subtitle", false, "SUBTITLE");
        public final static Property Html = new Property(6, String.class, "html", false, "HTML");
        public final static Property Link = new Property(7, String.class, "link", false, "LINK");
        public final static Property ImageId = new Property(8, Long.class, "imageId", false, "IMAGE_ID");
        public final static Property HoverImageId = new Property(9, Long.class, "hoverImageId", false, "HOVER_IMAGE_ID");
        public final static Property Order = new Property(10, Integer.class, "order", false, "ORDER");
    }

    private DaoSession daoSession;

    /**
     * Built on first use and reused for every later call; guarded by synchronized (this).
     */
    private Query<InfoItem> festival_InfoItemsQuery;
    private Query<InfoItem> infoItem_ChildrenQuery;

    /**
     * The session is kept here as well because attachEntity hands it to each InfoItem.
     */
    public InfoItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // an existing table does nothing instead of failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column names are double-quoted, which lets SQL keywords such as KEY and ORDER be used as
        // names.
        db.execSQL("CREATE TABLE " + constraint + "\"INFO_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FESTIVAL_ID\" INTEGER," + // 1: festivalId
                "\"PARENT_ID\" INTEGER," + // 2: parentId
                "\"KEY\" TEXT," + // 3: key
                "\"TITLE\" TEXT," + // 4: title
                "\"SUBTITLE\" TEXT," + // 5: subtitle
                "\"HTML\" TEXT," + // 6: html
                "\"LINK\" TEXT," + // 7: link
                "\"IMAGE_ID\" INTEGER," + // 8: imageId
                "\"HOVER_IMAGE_ID\" INTEGER," + // 9: hoverImageId
                "\"ORDER\" INTEGER);"); // 10: order
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"INFO_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, InfoItem entity) {
        // Resets every parameter to NULL, so a field skipped below because it is null is written
        // as NULL rather than as a value left on the statement from an earlier entity.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // SQLite statement parameters count from 1, so each index here is the Property ordinal
            // plus one: id goes to 1 and order to 11.
            stmt.bindLong(1, id);
        }

        Long festivalId = entity.getFestivalId();
        if (festivalId != null) {
            stmt.bindLong(2, festivalId);
        }

        Long parentId = entity.getParentId();
        if (parentId != null) {
            stmt.bindLong(3, parentId);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(4, key);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(5, title);
        }

        String subtitle = entity.getSubtitle();
        if (subtitle != null) {
            stmt.bindString(6, subtitle);
        }

        String html = entity.getHtml();
        if (html != null) {
            stmt.bindString(7, html);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(8, link);
        }

        Long imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindLong(9, imageId);
        }

        Long hoverImageId = entity.getHoverImageId();
        if (hoverImageId != null) {
            stmt.bindLong(10, hoverImageId);
        }

        Integer order = entity.getOrder();
        if (order != null) {
            // The Integer is widened to long, since SQLite stores all integers as 64-bit values.
            stmt.bindLong(11, order);
        }
    }

    @Override
    protected void attachEntity(InfoItem entity) {
        super.attachEntity(entity);
        // Gives the entity its session so lazy relations such as getChildren can run queries.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the cursor row, so a join that places
        // INFO_ITEM columns after other columns still reads the right ones.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public InfoItem readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull first, so a NULL column becomes a null field rather
        // than whatever getLong or getString returns for NULL.
        InfoItem entity = new InfoItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // festivalId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // parentId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // key
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // title
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // subtitle
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // html
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // link
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8), // imageId
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // hoverImageId
            cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10) // order
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, InfoItem entity, int offset) {
        // Refreshes an existing object in place, using the same column order as the constructor
        // form above; this is allowed because isEntityUpdateable returns true.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFestivalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setParentId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setKey(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setTitle(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSubtitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHtml(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setLink(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImageId(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
        entity.setHoverImageId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setOrder(cursor.isNull(offset + 10) ? null : cursor.getInt(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(InfoItem entity, long rowId) {
        // For an INTEGER PRIMARY KEY column SQLite uses the column as the row id, so the row id
        // returned by the insert is the new _id and is copied into the entity.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(InfoItem entity) {
        // A null entity gives a null key rather than an exception.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "infoItems" to-many relationship of Festival. */
    public List<InfoItem> _queryFestival_InfoItems(Long festivalId) {
        synchronized (this) {
            // The lock ensures only one thread builds and stores the shared query; eq(null) only
            // reserves parameter 0, which is filled on each call below.
            if (festival_InfoItemsQuery == null) {
                QueryBuilder<InfoItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.FestivalId.eq(null));
                festival_InfoItemsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for the calling thread, so setting the parameter here
        // does not change a query that another thread is running.
        Query<InfoItem> query = festival_InfoItemsQuery.forCurrentThread();
        query.setParameter(0, festivalId);
        return query.list();
    }

    /** Internal query to resolve the "children" to-many relationship of InfoItem. */
    public List<InfoItem> _queryInfoItem_Children(Long parentId) {
        synchronized (this) {
            if (infoItem_ChildrenQuery == null) {
                QueryBuilder<InfoItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.ParentId.eq(null));
                infoItem_ChildrenQuery = queryBuilder.build();
            }
        }
        Query<InfoItem> query = infoItem_ChildrenQuery.forCurrentThread();
        // For example, parentId 5 lists every row whose PARENT_ID is 5, and getChildren caches
        // that list as the children of item 5.
        query.setParameter(0, parentId);
        return query.list();
    }
}
