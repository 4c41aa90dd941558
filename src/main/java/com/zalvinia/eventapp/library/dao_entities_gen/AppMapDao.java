/*
 * Maps AppMap objects to and from the 25-column APP_MAP table in SQLite for greenDAO's
 * AbstractDao. Property ordinal n is cursor offset n in readEntity and bind index n+1 in
 * bindValues, and the CREATE TABLE statement lists the columns in that same order. Adding or
 * moving a column therefore means changing all four places together. Entities that pass through
 * this DAO get the DaoSession attached in attachEntity. _queryFestival_AppMaps lists the maps of
 * one festival id through a query built once per DAO.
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
 * DAO for table "APP_MAP".
 */
public class AppMapDao extends AbstractDao<AppMap, Long> {

    public static final String TABLENAME = "APP_MAP";

    /**
     * Properties of entity AppMap.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property carries the ordinal, Java type, entity field name, primary-key flag and
         * column name; QueryBuilder conditions are built from these constants.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FestivalId = new Property(1, Long.class, "festivalId", false, "FESTIVAL_ID");
        public final static Property TopLeftLat = new Property(2, Double.class, "topLeftLat", false, "TOP_LEFT_LAT");
        public final static Property TopLeftLon = new Property(3, Double.class, "topLeftLon", false, "TOP_LEFT_LON");
        public final static Property BottomRightLat = new Property(4, Double.class, "bottomRightLat", false, "BOTTOM_RIGHT_LAT");
        public final static Property BottomRightLon = new Property(5, Double.class, "bottomRightLon", false, "BOTTOM_RIGHT_LON");
        /**
         * Zoom and POI scale values are Float in the entity but are stored in REAL columns, the
         * same SQLite type as the Double coordinates.
         */
        public final static Property MinZoom = new Property(6, Float.class, "minZoom", false, "MIN_ZOOM");
        public final static Property MaxZoom = new Property(7, Float.class, "maxZoom", false, "MAX_ZOOM");
        public final static Property DefaultZoom = new Property(8, Float.class, "defaultZoom", false, "DEFAULT_ZOOM");
        public final static Property DefaultPosLat = new Property(9, Double.class, "defaultPosLat", false, "DEFAULT_POS_LAT");
        public final static Property DefaultPosLon = new Property(10, Double.class, "defaultPosLon", false, "DEFAULT_POS_LON");
        public final static Property TileSize = new Property(11, Integer.class, "tileSize", false, "TILE_SIZE");
        public final static Property PoiScaleThreshold = new Property(12, Float.class, "poiScaleThreshold", false, "POI_SCALE_THRESHOLD");
        public final static Property PoiScaleFactor = new Property(13, Float.class, "poiScaleFactor", false, "POI_SCALE_FACTOR");
        public final static Property IndoorsApiKey = new Property(14, String.class, "indoorsApiKey", false, "INDOORS_API_KEY");
        public final static Property IndoorsBuildingId = new Property(15, String.class, "indoorsBuildingId", false, "INDOORS_BUILDING_ID");
        public final static Property Key = new Property(16, String.class, "key", false, "KEY");
        public final static Property Title = new Property(17, String.class, "title", false, "TITLE");
        public final static Property Levels = new Property(18, Integer.class, "levels", false, "LEVELS");
        public final static Property Width = new Property(19, Integer.class, "width", false, "WIDTH");
        public final static Property Height = new Property(20, Integer.class, "height", false, "HEIGHT");
        /**
         * Ordinal 21 is the ORDER column: it is bound at index 22 and read from offset + 21.
         */
        public final static Property Order = new Property(21, Integer.class, "order", false, "ORDER");
        public final static Property RotationAngle = new Property(22, Integer.class, "rotationAngle", false, "ROTATION_ANGLE");
        public final static Property TopRightLat = new Property(23, Double.class, "topRightLat", false, "TOP_RIGHT_LAT");
        /**
         * The last ordinal is 24, so the cursor must supply 25 entity columns starting at offset.
         */
        public final static Property TopRightLon = new Property(24, Double.class, "topRightLon", false, "TOP_RIGHT_LON");
    }

    /**
     * Kept so that attachEntity can hand the session to every AppMap it attaches.
     */
    private DaoSession daoSession;

    /**
     * Built on the first _queryFestival_AppMaps call and reused afterwards; its creation is
     * guarded by this DAO's monitor.
     */
    private Query<AppMap> festival_AppMapsQuery;

    /**
     * The session goes both to the base constructor and to the field above; attachEntity reads
     * only the field.
     */
    public AppMapDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true, the call can be repeated on an existing database without an
        // error.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column names are double-quoted, which lets ORDER, an SQL keyword, be used as a column
        // name.
        db.execSQL("CREATE TABLE " + constraint + "\"APP_MAP\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FESTIVAL_ID\" INTEGER," + // 1: festivalId
                "\"TOP_LEFT_LAT\" REAL," + // 2: topLeftLat
                "\"TOP_LEFT_LON\" REAL," + // 3: topLeftLon
                "\"BOTTOM_RIGHT_LAT\" REAL," + // 4: bottomRightLat
                "\"BOTTOM_RIGHT_LON\" REAL," + // 5: bottomRightLon
                "\"MIN_ZOOM\" REAL," + // 6: minZoom
                "\"MAX_ZOOM\" REAL," + // 7: maxZoom
                "\"DEFAULT_ZOOM\" REAL," + // 8: defaultZoom
                "\"DEFAULT_POS_LAT\" REAL," + // 9: defaultPosLat
                "\"DEFAULT_POS_LON\" REAL," + // 10: defaultPosLon
                "\"TILE_SIZE\" INTEGER," + // 11: tileSize
                "\"POI_SCALE_THRESHOLD\" REAL," + // 12: poiScaleThreshold
                "\"POI_SCALE_FACTOR\" REAL," + // 13: poiScaleFactor
                "\"INDOORS_API_KEY\" TEXT," + // 14: indoorsApiKey
                "\"INDOORS_BUILDING_ID\" TEXT," + // 15: indoorsBuildingId
                "\"KEY\" TEXT," + // 16: key
                "\"TITLE\" TEXT," + // 17: title
                "\"LEVELS\" INTEGER," + // 18: levels
                "\"WIDTH\" INTEGER," + // 19: width
                "\"HEIGHT\" INTEGER," + // 20: height
                "\"ORDER\" INTEGER," + // 21: order
                "\"ROTATION_ANGLE\" INTEGER," + // 22: rotationAngle
                "\"TOP_RIGHT_LAT\" REAL," + // 23: topRightLat
                "\"TOP_RIGHT_LON\" REAL);"); // 24: topRightLon
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists true, the drop succeeds even when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"APP_MAP\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, AppMap entity) {
        // Clears values left from a previous use of the statement, so any field left unbound below
        // goes in as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id is left unbound; on insert, SQLite then picks the row id for the INTEGER
        // PRIMARY KEY, and updateKeyAfterInsert copies it back.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long festivalId = entity.getFestivalId();
        if (festivalId != null) {
            // Indexes here are one higher than the Property ordinals: festivalId is ordinal 1 and
            // bind index 2.
            stmt.bindLong(2, festivalId);
        }

        Double topLeftLat = entity.getTopLeftLat();
        if (topLeftLat != null) {
            stmt.bindDouble(3, topLeftLat);
        }

        Double topLeftLon = entity.getTopLeftLon();
        if (topLeftLon != null) {
            stmt.bindDouble(4, topLeftLon);
        }

        Double bottomRightLat = entity.getBottomRightLat();
        if (bottomRightLat != null) {
            stmt.bindDouble(5, bottomRightLat);
        }

        Double bottomRightLon = entity.getBottomRightLon();
        if (bottomRightLon != null) {
            stmt.bindDouble(6, bottomRightLon);
        }

        Float minZoom = entity.getMinZoom();
        if (minZoom != null) {
            // The Float is widened to double for binding. The widening is exact, so 0.1f is stored
            // as 0.10000000149011612 and reads back through getFloat as 0.1f again.
            stmt.bindDouble(7, minZoom);
        }

        Float maxZoom = entity.getMaxZoom();
        if (maxZoom != null) {
            stmt.bindDouble(8, maxZoom);
        }

        Float defaultZoom = entity.getDefaultZoom();
        if (defaultZoom != null) {
            stmt.bindDouble(9, defaultZoom);
        }

        Double defaultPosLat = entity.getDefaultPosLat();
        if (defaultPosLat != null) {
            stmt.bindDouble(10, defaultPosLat);
        }

        Double defaultPosLon = entity.getDefaultPosLon();
        if (defaultPosLon != null) {
            stmt.bindDouble(11, defaultPosLon);
        }

        Integer tileSize = entity.getTileSize();
        if (tileSize != null) {
            // Integer values are bound through bindLong; readEntity narrows them back with getInt.
            stmt.bindLong(12, tileSize);
        }

        Float poiScaleThreshold = entity.getPoiScaleThreshold();
        if (poiScaleThreshold != null) {
            stmt.bindDouble(13, poiScaleThreshold);
        }

        Float poiScaleFactor = entity.getPoiScaleFactor();
        if (poiScaleFactor != null) {
            stmt.bindDouble(14, poiScaleFactor);
        }

        String indoorsApiKey = entity.getIndoorsApiKey();
        if (indoorsApiKey != null) {
            // Strings are bound as TEXT without conversion.
            stmt.bindString(15, indoorsApiKey);
        }

        String indoorsBuildingId = entity.getIndoorsBuildingId();
        if (indoorsBuildingId != null) {
            stmt.bindString(16, indoorsBuildingId);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(17, key);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(18, title);
        }

        Integer levels = entity.getLevels();
        if (levels != null) {
            // Levels, width, height, order and rotation angle all follow the same Integer-to-long
            // binding.
            stmt.bindLong(19, levels);
        }

        Integer width = entity.getWidth();
        if (width != null) {
            stmt.bindLong(20, width);
        }

        Integer height = entity.getHeight();
        if (height != null) {
            stmt.bindLong(21, height);
        }

        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(22, order);
        }

        Integer rotationAngle = entity.getRotationAngle();
        if (rotationAngle != null) {
            stmt.bindLong(23, rotationAngle);
        }

        Double topRightLat = entity.getTopRightLat();
        if (topRightLat != null) {
            // Double coordinates are bound with bindDouble unchanged and read back with getDouble,
            // so no precision is lost.
            stmt.bindDouble(24, topRightLat);
        }

        Double topRightLon = entity.getTopRightLon();
        if (topRightLon != null) {
            // topRightLon takes the highest bind index, 25, matching the 25 columns of the table.
            stmt.bindDouble(25, topRightLon);
        }
    }

    @Override
    protected void attachEntity(AppMap entity) {
        // The base attach runs first, then the DAO's session is handed to the entity through
        // __setDaoSession. An AppMap built with new gets a session only once it passes through
        // this method on insert or load.
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key; with offset 0 this is column _id, and a NULL key gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public AppMap readEntity(Cursor cursor, int offset) {
        // Creates a new AppMap from 25 consecutive columns. isNull is checked before each
        // primitive getter because those getters cannot return null, so NULL columns become null
        // fields rather than 0.
        AppMap entity = new AppMap( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // festivalId
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // topLeftLat
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // topLeftLon
            cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4), // bottomRightLat
            cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5), // bottomRightLon
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // minZoom
            cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7), // maxZoom
            cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8), // defaultZoom
            cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9), // defaultPosLat
            cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10), // defaultPosLon
            cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11), // tileSize
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // poiScaleThreshold
            cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13), // poiScaleFactor
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // indoorsApiKey
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // indoorsBuildingId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // key
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // title
            cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18), // levels
            cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19), // width
            cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20), // height
            cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21), // order
            cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22), // rotationAngle
            cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23), // topRightLat
            cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24) // topRightLon
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, AppMap entity, int offset) {
        // Overwrites every field of an existing entity, setting fields to null for NULL columns,
        // in the same order as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFestivalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTopLeftLat(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setTopLeftLon(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setBottomRightLat(cursor.isNull(offset + 4) ? null : cursor.getDouble(offset + 4));
        entity.setBottomRightLon(cursor.isNull(offset + 5) ? null : cursor.getDouble(offset + 5));
        // getFloat narrows the stored REAL back to float; values that were bound from a Float
        // survive this round trip unchanged.
        entity.setMinZoom(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setMaxZoom(cursor.isNull(offset + 7) ? null : cursor.getFloat(offset + 7));
        entity.setDefaultZoom(cursor.isNull(offset + 8) ? null : cursor.getFloat(offset + 8));
        entity.setDefaultPosLat(cursor.isNull(offset + 9) ? null : cursor.getDouble(offset + 9));
        entity.setDefaultPosLon(cursor.isNull(offset + 10) ? null : cursor.getDouble(offset + 10));
        // getInt narrows the stored INTEGER to int; values bound from an Integer fit, so they come
        // back unchanged.
        entity.setTileSize(cursor.isNull(offset + 11) ? null : cursor.getInt(offset + 11));
        entity.setPoiScaleThreshold(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setPoiScaleFactor(cursor.isNull(offset + 13) ? null : cursor.getFloat(offset + 13));
        entity.setIndoorsApiKey(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setIndoorsBuildingId(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setKey(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setTitle(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setLevels(cursor.isNull(offset + 18) ? null : cursor.getInt(offset + 18));
        entity.setWidth(cursor.isNull(offset + 19) ? null : cursor.getInt(offset + 19));
        entity.setHeight(cursor.isNull(offset + 20) ? null : cursor.getInt(offset + 20));
        entity.setOrder(cursor.isNull(offset + 21) ? null : cursor.getInt(offset + 21));
        entity.setRotationAngle(cursor.isNull(offset + 22) ? null : cursor.getInt(offset + 22));
        entity.setTopRightLat(cursor.isNull(offset + 23) ? null : cursor.getDouble(offset + 23));
        entity.setTopRightLon(cursor.isNull(offset + 24) ? null : cursor.getDouble(offset + 24));
    }

    @Override
    protected Long updateKeyAfterInsert(AppMap entity, long rowId) {
        // rowId is the id SQLite assigned; storing it makes later update and delete calls target
        // this row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(AppMap entity) {
        // Returns null both for a null entity and for an entity that has not been inserted yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // True lets greenDAO write changed fields back and refresh loaded entities in place.
        return true;
    }

    /** Internal query to resolve the "appMaps" to-many relationship of Festival. */
    public List<AppMap> _queryFestival_AppMaps(Long festivalId) {
        // The lock covers only building the shared query, so two first callers cannot both create
        // one; running the query needs no lock.
        synchronized (this) {
            if (festival_AppMapsQuery == null) {
                QueryBuilder<AppMap> queryBuilder = queryBuilder();
                // null is a placeholder for the parameter at index 0; the actual festival id is
                // set on each call below.
                queryBuilder.where(Properties.FestivalId.eq(null));
                festival_AppMapsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy owned by the calling thread, so setParameter here cannot
        // change the parameter another thread is using.
        Query<AppMap> query = festival_AppMapsQuery.forCurrentThread();
        query.setParameter(0, festivalId);
        // Runs the query and loads all matching rows into a list at once.
        return query.list();
    }
}
