/*
 * Maps Poi objects to the thirteen-column POI table for greenDAO's AbstractDao: it creates and
 * drops the table, binds entity fields into statements, reads rows into new or existing entities,
 * and copies the row id back after insert. Each column's position is shared by the Properties
 * ordinal, the CREATE TABLE order, the cursor offset and the bind index minus one, so these must
 * change together. Attached entities get the DaoSession for Poi.getAppMap, and a cached query
 * lists the POIs on one map.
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
 * DAO for table "POI".
 */
public class PoiDao extends AbstractDao<Poi, Long> {

    public static final String TABLENAME = "POI";

    /**
     * Properties of entity Poi.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Id is the only property flagged as primary key and maps to _id; the others follow in
         * ordinals 1 to 12.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property MapId = new Property(1, Long.class, "mapId", false, "MAP_ID");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Name = new Property(3, String.class, "name", false, "NAME");
        public final static Property Type = new Property(4, String.class, "type", false, "TYPE");
        public final static Property SubType = new Property(5, String.class, "subType", false, "SUB_TYPE");
        public final static Property Shape = new Property(6, String.class, "shape", false, "SHAPE");
        public final static Property ExhibitorsIds = new Property(7, String.class, "exhibitorsIds", false, "EXHIBITORS_IDS");
        public final static Property ImagesIDs = new Property(8, String.class, "imagesIDs", false, "IMAGES_IDS");
        public final static Property ImageId = new Property(9, Long.class, "imageId", false, "IMAGE_ID");
        /**
         * Lat and Lon are Double values stored in REAL columns, bound with bindDouble and read
         * with getDouble.
         */
        public final static Property Lat = new Property(10, Double.class, "lat", false, "LAT");
        public final static Property Lon = new Property(11, Double.class, "lon", false, "LON");
        public final static Property Link = new Property(12, String.class, "link", false, "LINK");
    }

    /**
     * Passed to each Poi in attachEntity; without it, Poi.getAppMap throws DaoException.
     */
    private DaoSession daoSession;

    /**
     * Created by _queryAppMap_Pois on its first call and then shared by all later callers.
     */
    private Query<Poi> appMap_PoisQuery;

    public PoiDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"POI\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"MAP_ID\" INTEGER," + // 1: mapId
                "\"KEY\" TEXT," + // 2: key
                "\"NAME\" TEXT," + // 3: name
                "\"TYPE\" TEXT," + // 4: type
                "\"SUB_TYPE\" TEXT," + // 5: subType
                "\"SHAPE\" TEXT," + // 6: shape
                "\"EXHIBITORS_IDS\" TEXT," + // 7: exhibitorsIds
                "\"IMAGES_IDS\" TEXT," + // 8: imagesIDs
                "\"IMAGE_ID\" INTEGER," + // 9: imageId
                "\"LAT\" REAL," + // 10: lat
                "\"LON\" REAL," + // 11: lon
                "\"LINK\" TEXT);"); // 12: link
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"POI\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Poi entity) {
        // The statement is reused across entities, so old bindings are cleared first; each field
        // left null below is then written as SQL NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id unbound, and SQLite assigns the next row id, which
        // updateKeyAfterInsert later copies into the entity.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long mapId = entity.getMapId();
        // mapId is the column that getAppMap and _queryAppMap_Pois depend on; a null here gives a
        // POI that no map query returns.
        if (mapId != null) {
            stmt.bindLong(2, mapId);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(3, key);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(4, name);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(5, type);
        }

        String subType = entity.getSubType();
        if (subType != null) {
            stmt.bindString(6, subType);
        }

        String shape = entity.getShape();
        if (shape != null) {
            stmt.bindString(7, shape);
        }

        String exhibitorsIds = entity.getExhibitorsIds();
        if (exhibitorsIds != null) {
            stmt.bindString(8, exhibitorsIds);
        }

        String imagesIDs = entity.getImagesIDs();
        if (imagesIDs != null) {
            stmt.bindString(9, imagesIDs);
        }

        Long imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindLong(10, imageId);
        }

        Double lat = entity.getLat();
        if (lat != null) {
            stmt.bindDouble(11, lat);
        }

        Double lon = entity.getLon();
        if (lon != null) {
            stmt.bindDouble(12, lon);
        }

        String link = entity.getLink();
        if (link != null) {
            // Bind index 13 is the last of the 13 columns; readEntity reads the same column at
            // offset+12.
            stmt.bindString(13, link);
        }
    }

    @Override
    protected void attachEntity(Poi entity) {
        // The base class runs first, then the entity receives the session it needs for relation
        // lookups.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Only column offset+0 holds the key, so a cursor whose rows start at offset 5 yields _id
        // from column 5.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Poi readEntity(Cursor cursor, int offset) {
        // The constructor arguments must stay in column order. Each isNull check turns SQL NULL
        // into Java null, so a missing lat stays null rather than becoming a number.
        Poi entity = new Poi( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // mapId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // name
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // type
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // subType
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // shape
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // exhibitorsIds
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // imagesIDs
            cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9), // imageId
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // lat
            cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11), // lon
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12) // link
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Poi entity, int offset) {
        // Overwrites every field of an existing Poi from the row, so columns that are NULL become
        // null. The relation cache is left as it is, and getAppMap compares it with the new mapId.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setMapId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setType(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setSubType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setShape(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setExhibitorsIds(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setImagesIDs(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setImageId(cursor.isNull(offset + 9) ? null : cursor.getLong(offset + 9));
        entity.setLat(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        entity.setLon(cursor.isNull(offset + 11) ? null : cursor.getDouble(offset + 11));
        entity.setLink(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
    }

    @Override
    protected Long updateKeyAfterInsert(Poi entity, long rowId) {
        // _id is the INTEGER PRIMARY KEY, so the insert's row id is the key; it is stored in the
        // entity and returned.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Poi entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "pois" to-many relationship of AppMap. */
    public List<Poi> _queryAppMap_Pois(Long mapId) {
        // The lock ensures that only one query object is built and stored, even when several
        // threads make the first call at once.
        synchronized (this) {
            if (appMap_PoisQuery == null) {
                QueryBuilder<Poi> queryBuilder = queryBuilder();
                // eq(null) leaves parameter 0 open; setParameter fills it with mapId on every
                // call.
                queryBuilder.where(Properties.MapId.eq(null));
                appMap_PoisQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns this thread's own copy, so setting its parameter does not
        // affect other threads.
        Query<Poi> query = appMap_PoisQuery.forCurrentThread();
        query.setParameter(0, mapId);
        // Returns every Poi whose MAP_ID equals mapId, in no set order, because the query adds no
        // sorting.
        return query.list();
    }
}
