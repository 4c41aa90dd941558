/*
 * Maps Artist objects to and from the five-column ARTIST table for greenDAO's AbstractDao.
 * Property ordinal n is cursor offset n and bind index n+1, matching the CREATE TABLE order. Every
 * Artist this DAO attaches receives the DaoSession, which Artist needs to load its links and
 * program items. _queryFestival_Artists lists the artists of one festival id with a query that is
 * built once and copied per thread.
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
 * DAO for table "ARTIST".
 */
public class ArtistDao extends AbstractDao<Artist, Long> {

    public static final String TABLENAME = "ARTIST";

    /**
     * Properties of entity Artist.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0, the _id primary key, binds at index 1 and reads from offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FestivalId = new Property(1, Long.class, "festivalId", false, "FESTIVAL_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property Html = new Property(3, String.class, "html", false, "HTML");
        public final static Property PhotoId = new Property(4, Long.class, "photoId", false, "PHOTO_ID");
    }

    /**
     * Kept for attachEntity, which passes it on to each Artist.
     */
    private DaoSession daoSession;

    /**
     * Created by the first _queryFestival_Artists call under this DAO's monitor and reused after
     * that.
     */
    private Query<Artist> festival_ArtistsQuery;

    public ArtistDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, an existing ARTIST table is left as it is.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ARTIST\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FESTIVAL_ID\" INTEGER," + // 1: festivalId
                "\"NAME\" TEXT," + // 2: name
                "\"HTML\" TEXT," + // 3: html
                "\"PHOTO_ID\" INTEGER);"); // 4: photoId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ARTIST\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Artist entity) {
        // Removes bindings from the statement's previous use, so a null field below ends up NULL
        // rather than the last artist's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // Left unbound when null, so SQLite chooses the row id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long festivalId = entity.getFestivalId();
        if (festivalId != null) {
            stmt.bindLong(2, festivalId);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String html = entity.getHtml();
        if (html != null) {
            stmt.bindString(4, html);
        }

        Long photoId = entity.getPhotoId();
        if (photoId != null) {
            stmt.bindLong(5, photoId);
        }
    }

    @Override
    protected void attachEntity(Artist entity) {
        // The base attach runs first; then the session is injected, and without it Artist.getLinks
        // and getProgramItems throw DaoException.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset marks where this entity's columns begin in the cursor; with offset 2, _id is
        // column 2 and photoId is column 6.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Artist readEntity(Cursor cursor, int offset) {
        // isNull guards each column because the primitive cursor getters cannot represent NULL.
        Artist entity = new Artist( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // festivalId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // html
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // photoId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Artist entity, int offset) {
        // Refreshes an existing Artist in place; its cached links and programItems lists are not
        // touched here.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFestivalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setHtml(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhotoId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(Artist entity, long rowId) {
        // Writes the SQLite row id back, so the entity can be updated, deleted, or used as the key
        // for its lists.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Artist entity) {
        // Returns null for a null artist or for one not yet inserted.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "artists" to-many relationship of Festival. */
    public List<Artist> _queryFestival_Artists(Long festivalId) {
        synchronized (this) {
            if (festival_ArtistsQuery == null) {
                QueryBuilder<Artist> queryBuilder = queryBuilder();
                // null is a placeholder for parameter 0, which is filled with the festival id on
                // each call.
                queryBuilder.where(Properties.FestivalId.eq(null));
                festival_ArtistsQuery = queryBuilder.build();
            }
        }
        // Each thread works on its own copy, so setting the parameter does not interfere with
        // concurrent callers.
        Query<Artist> query = festival_ArtistsQuery.forCurrentThread();
        query.setParameter(0, festivalId);
        return query.list();
    }
}
