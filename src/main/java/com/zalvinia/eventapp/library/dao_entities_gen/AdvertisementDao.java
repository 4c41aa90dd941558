/*
 * Maps Advertisement objects to and from the ADVERTISEMENT table in SQLite for greenDAO's
 * AbstractDao. The Properties ordinals, the CREATE TABLE column order, the cursor offsets in
 * readEntity and the bind indexes in bindValues (ordinal plus one) must stay in step, because
 * columns are found by position, not by name. Inserts write the row id back into the entity.
 * _queryFestival_Advertisements lists the rows of one festival id through a query that is built
 * once and shared by this DAO.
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
 * DAO for table "ADVERTISEMENT".
 */
public class AdvertisementDao extends AbstractDao<Advertisement, Long> {

    public static final String TABLENAME = "ADVERTISEMENT";

    /**
     * Properties of entity Advertisement.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 maps to bind index 1 and cursor offset 0; the true flag marks _id as the
         * primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FestivalId = new Property(1, Long.class, "festivalId", false, "FESTIVAL_ID");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Location = new Property(3, String.class, "location", false, "LOCATION");
        public final static Property ImageID = new Property(4, Long.class, "imageID", false, "IMAGE_ID");
        public final static Property Link = new Property(5, String.class, "link", false, "LINK");
        public final static Property Interval = new Property(6, Integer.class, "interval", false, "INTERVAL");
    }

    /**
     * Built lazily on the first call of _queryFestival_Advertisements and reused afterwards; its
     * creation is guarded by this DAO's monitor.
     */
    private Query<Advertisement> festival_AdvertisementsQuery;

    public AdvertisementDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the statement leaves an existing table untouched instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"ADVERTISEMENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FESTIVAL_ID\" INTEGER," + // 1: festivalId
                "\"KEY\" TEXT," + // 2: key
                "\"LOCATION\" TEXT," + // 3: location
                "\"IMAGE_ID\" INTEGER," + // 4: imageID
                "\"LINK\" TEXT," + // 5: link
                "\"INTERVAL\" INTEGER);"); // 6: interval
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ADVERTISEMENT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Advertisement entity) {
        // The statement may be reused between entities, so old bindings are cleared first; a field
        // left unbound below is then written as NULL rather than as the previous entity's value.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays unbound, so SQLite assigns the next row id to the INTEGER PRIMARY KEY
        // column on insert.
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

        String location = entity.getLocation();
        if (location != null) {
            stmt.bindString(4, location);
        }

        Long imageID = entity.getImageID();
        if (imageID != null) {
            stmt.bindLong(5, imageID);
        }

        String link = entity.getLink();
        if (link != null) {
            stmt.bindString(6, link);
        }

        Integer interval = entity.getInterval();
        if (interval != null) {
            // The Integer is widened to long here; readEntity narrows it back with getInt.
            stmt.bindLong(7, interval);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The offset lets the key be read from a cursor whose entity columns do not start at 0;
        // offset 3 reads _id from column 3.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Advertisement readEntity(Cursor cursor, int offset) {
        // Builds a new entity; each column is checked with isNull first because the primitive
        // cursor getters cannot return null.
        Advertisement entity = new Advertisement( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // festivalId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // location
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // imageID
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // link
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6) // interval
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Advertisement entity, int offset) {
        // Refills an existing entity in place, using the same column order as the
        // constructor-based readEntity.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFestivalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLocation(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImageID(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setLink(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setInterval(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
    }

    @Override
    protected Long updateKeyAfterInsert(Advertisement entity, long rowId) {
        // Copies the SQLite row id into the entity so later updates and deletes find the same row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Advertisement entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "advertisements" to-many relationship of Festival. */
    public List<Advertisement> _queryFestival_Advertisements(Long festivalId) {
        synchronized (this) {
            // The where clause uses null as a placeholder; the real festival id is supplied on
            // each call through setParameter.
            if (festival_AdvertisementsQuery == null) {
                QueryBuilder<Advertisement> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.FestivalId.eq(null));
                festival_AdvertisementsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy of the shared query, so setting the
        // parameter here does not disturb other threads.
        Query<Advertisement> query = festival_AdvertisementsQuery.forCurrentThread();
        query.setParameter(0, festivalId);
        return query.list();
    }
}
