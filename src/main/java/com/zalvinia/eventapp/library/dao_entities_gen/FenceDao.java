/*
 * Maps Fence objects to and from the nine-column FENCE table for AbstractDao, binding the REAL
 * columns with bindDouble and reading them with getDouble. It keeps no session and does not
 * override attachEntity, so loaded Fence objects get none; Fence has no relation getters that
 * would need one. _queryFestival_Fences gives Festival its fence list by reusing one FESTIVAL_ID
 * query that is built on the first call.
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
 * DAO for table "FENCE".
 */
public class FenceDao extends AbstractDao<Fence, Long> {

    public static final String TABLENAME = "FENCE";

    /**
     * Properties of entity Fence.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 8 fix the column order shared by createTable, bind positions 1 to 9 and
         * cursor offsets 0 to 8.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FestivalId = new Property(1, Long.class, "festivalId", false, "FESTIVAL_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Lat = new Property(3, Double.class, "lat", false, "LAT");
        public final static Property Lon = new Property(4, Double.class, "lon", false, "LON");
        public final static Property Radius = new Property(5, Double.class, "radius", false, "RADIUS");
        public final static Property Uuid = new Property(6, String.class, "uuid", false, "UUID");
        public final static Property Major = new Property(7, Long.class, "major", false, "MAJOR");
        public final static Property Minor = new Property(8, Long.class, "minor", false, "MINOR");
    }

    /**
     * Null until the first _queryFestival_Fences call, then reused for the life of this DAO.
     */
    private Query<Fence> festival_FencesQuery;

    public FenceDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // lat, lon and radius become REAL columns, type and uuid TEXT, and major and minor
        // INTEGER, matching the bind and get calls used below.
        db.execSQL("CREATE TABLE " + constraint + "\"FENCE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FESTIVAL_ID\" INTEGER," + // 1: festivalId
                "\"TYPE\" TEXT," + // 2: type
                "\"LAT\" REAL," + // 3: lat
                "\"LON\" REAL," + // 4: lon
                "\"RADIUS\" REAL," + // 5: radius
                "\"UUID\" TEXT," + // 6: uuid
                "\"MAJOR\" INTEGER," + // 7: major
                "\"MINOR\" INTEGER);"); // 8: minor
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FENCE\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Fence entity) {
        // Clearing matters here because many fields are optional: if a Fence with a null uuid
        // followed one with a uuid, it would otherwise keep the earlier value at position 7.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long festivalId = entity.getFestivalId();
        if (festivalId != null) {
            stmt.bindLong(2, festivalId);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }

        Double lat = entity.getLat();
        if (lat != null) {
            // The Double is unboxed for bindDouble: a lat of 52.5 binds 52.5 at position 4, while
            // a null lat skips the bind and stores NULL.
            stmt.bindDouble(4, lat);
        }

        Double lon = entity.getLon();
        if (lon != null) {
            stmt.bindDouble(5, lon);
        }

        Double radius = entity.getRadius();
        if (radius != null) {
            stmt.bindDouble(6, radius);
        }

        String uuid = entity.getUuid();
        if (uuid != null) {
            stmt.bindString(7, uuid);
        }

        Long major = entity.getMajor();
        if (major != null) {
            stmt.bindLong(8, major);
        }

        Long minor = entity.getMinor();
        if (minor != null) {
            stmt.bindLong(9, minor);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Fence readEntity(Cursor cursor, int offset) {
        // Each column is checked with isNull before reading, so a NULL column gives null rather
        // than whatever getDouble or getLong would return for it.
        Fence entity = new Fence( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // festivalId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // lat
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // lon
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // radius
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // uuid
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7), // major
            cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8) // minor
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Fence entity, int offset) {
        // Overwrites every field of an existing Fence from the row, and sets fields to null where
        // the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFestivalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLat(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setLon(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setRadius(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        entity.setUuid(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setMajor(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
        entity.setMinor(cursor.isNull(offset + 8) ? null : cursor.getLong(offset + 8));
    }

    @Override
    protected Long updateKeyAfterInsert(Fence entity, long rowId) {
        // The id is set from SQLite's row id, so a Fence inserted with a null id ends up with the
        // key SQLite chose.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Fence entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "fences" to-many relationship of Festival. */
    public List<Fence> _queryFestival_Fences(Long festivalId) {
        synchronized (this) {
            if (festival_FencesQuery == null) {
                QueryBuilder<Fence> queryBuilder = queryBuilder();
                // eq(null) reserves a placeholder; the real festival id is bound at parameter
                // index 0 on each call.
                queryBuilder.where(Properties.FestivalId.eq(null));
                festival_FencesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own instance, so concurrent calls with
        // different ids do not overwrite each other's parameter.
        Query<Fence> query = festival_FencesQuery.forCurrentThread();
        query.setParameter(0, festivalId);
        return query.list();
    }
}
