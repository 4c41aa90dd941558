/*
 * Maps NewsItem objects to the NEWS_ITEM table through greenDAO's AbstractDao. bindValues writes
 * each field to its column and readEntity rebuilds objects from cursor rows, both in the order
 * fixed by Properties. The Boolean isBreaking is stored as an INTEGER 1 or 0, while the date and
 * visibility fields are bound as plain strings. _queryFestival_NewsItems serves Festival's news
 * relation by building its filter once and running a per-thread copy for each festival id.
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
 * DAO for table "NEWS_ITEM".
 */
public class NewsItemDao extends AbstractDao<NewsItem, Long> {

    public static final String TABLENAME = "NEWS_ITEM";

    /**
     * Properties of entity NewsItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the _id primary key that readKey and updateKeyAfterInsert rely on; the
         * other ordinals match the column order in createTable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FestivalId = new Property(1, Long.class, "festivalId", false, "FESTIVAL_ID");
        public final static Property Category = new Property(2, String.class, "category", false, "CATEGORY");
        public final static Property Icon = new Property(3, Long.class, "icon", false, "ICON");
        /**
         * Declared Boolean but stored in an INTEGER column; bindValues and readEntity do the
         * conversion.
         */
        public final static Property IsBreaking = new Property(4, Boolean.class, "isBreaking", false, "IS_BREAKING");
        public final static Property Title = new Property(5, String.class, "title", false, "TITLE");
        public final static Property Html = new Property(6, String.class, "html", false, "HTML");
        /**
         * DateTime, VisibleFrom and VisibleTo are TEXT columns, so a query comparing them against
         * string values compares text, not times.
         */
        public final static Property DateTime = new Property(7, String.class, "dateTime", false, "DATE_TIME");
        public final static Property VisibleFrom = new Property(8, String.class, "visibleFrom", false, "VISIBLE_FROM");
        public final static Property VisibleTo = new Property(9, String.class, "visibleTo", false, "VISIBLE_TO");
    }

    /**
     * Built lazily on the first call to _queryFestival_NewsItems and reused afterwards.
     */
    private Query<NewsItem> festival_NewsItemsQuery;

    public NewsItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // IF NOT EXISTS is added only when requested, so by default creating a table that already
        // exists raises an error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"NEWS_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FESTIVAL_ID\" INTEGER," + // 1: festivalId
                "\"CATEGORY\" TEXT," + // 2: category
                "\"ICON\" INTEGER," + // 3: icon
                "\"IS_BREAKING\" INTEGER," + // 4: isBreaking
                "\"TITLE\" TEXT," + // 5: title
                "\"HTML\" TEXT," + // 6: html
                "\"DATE_TIME\" TEXT," + // 7: dateTime
                "\"VISIBLE_FROM\" TEXT," + // 8: visibleFrom
                "\"VISIBLE_TO\" TEXT);"); // 9: visibleTo
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"NEWS_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, NewsItem entity) {
        // Clears earlier bindings so each null field skipped below is inserted as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long festivalId = entity.getFestivalId();
        if (festivalId != null) {
            stmt.bindLong(2, festivalId);
        }

        String category = entity.getCategory();
        if (category != null) {
            stmt.bindString(3, category);
        }

        Long icon = entity.getIcon();
        if (icon != null) {
            stmt.bindLong(4, icon);
        }

        Boolean isBreaking = entity.getIsBreaking();
        if (isBreaking != null) {
            // SQLite has no boolean type, so true is written as 1 and false as 0; null is left
            // unbound and stored as NULL.
            stmt.bindLong(5, isBreaking ? 1L : 0L);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(6, title);
        }

        String html = entity.getHtml();
        if (html != null) {
            stmt.bindString(7, html);
        }

        String dateTime = entity.getDateTime();
        if (dateTime != null) {
            stmt.bindString(8, dateTime);
        }

        String visibleFrom = entity.getVisibleFrom();
        if (visibleFrom != null) {
            stmt.bindString(9, visibleFrom);
        }

        String visibleTo = entity.getVisibleTo();
        if (visibleTo != null) {
            stmt.bindString(10, visibleTo);
        }
    }

    /**
     * Only the _id column is read to get the key, at the entity's starting offset in the row.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public NewsItem readEntity(Cursor cursor, int offset) {
        // isBreaking is read back as getShort(...) != 0, so 1 gives true, 0 gives false and any
        // other non-zero value also gives true; a NULL column gives null.
        NewsItem entity = new NewsItem( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // festivalId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // category
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // icon
            cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0, // isBreaking
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // title
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // html
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // dateTime
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // visibleFrom
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9) // visibleTo
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, NewsItem entity, int offset) {
        // Refreshes an existing object in place with the same conversions as the constructor form,
        // including the zero versus non-zero rule for isBreaking.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFestivalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setCategory(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIcon(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setIsBreaking(cursor.isNull(offset + 4) ? null : cursor.getShort(offset + 4) != 0);
        entity.setTitle(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setHtml(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setDateTime(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setVisibleFrom(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setVisibleTo(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
    }

    @Override
    protected Long updateKeyAfterInsert(NewsItem entity, long rowId) {
        // The row id returned by the insert equals the INTEGER PRIMARY KEY value, so it is copied
        // into the entity's id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(NewsItem entity) {
        // Returns null for a null entity as well as for one whose id is not yet set.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True because NewsItem has a setter for each column, which the in-place readEntity above
        // uses.
        return true;
    }

    /** Internal query to resolve the "newsItems" to-many relationship of Festival. */
    public List<NewsItem> _queryFestival_NewsItems(Long festivalId) {
        synchronized (this) {
            // The DAO's lock lets only one thread build and store the query; eq(null) reserves
            // parameter 0 for the festival id.
            if (festival_NewsItemsQuery == null) {
                QueryBuilder<NewsItem> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.FestivalId.eq(null));
                festival_NewsItemsQuery = queryBuilder.build();
            }
        }
        // Each thread gets its own copy, so setting the festival id here cannot change a query
        // another thread is running; festival 3, for example, returns the news rows whose
        // FESTIVAL_ID is 3.
        Query<NewsItem> query = festival_NewsItemsQuery.forCurrentThread();
        query.setParameter(0, festivalId);
        return query.list();
    }
}
