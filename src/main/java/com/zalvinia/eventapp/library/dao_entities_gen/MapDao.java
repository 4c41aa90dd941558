/*
 * Maps Map objects to the SQLite table MAP, which has twelve nullable columns and no primary key,
 * so the DAO's key type is Void. createTable and dropTable manage the schema, bindValues copies an
 * entity into a prepared statement, and both readEntity methods copy a cursor row back out. Column
 * position is the shared contract: Properties ordinals, the column order in createTable, the bind
 * indices (ordinal + 1) and the cursor offsets must all stay aligned. The key methods return null,
 * so no Map entity ever has a key.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

public class MapDao extends AbstractDao<Map, Void> {

    /**
     * Must match the quoted table name used in createTable and dropTable.
     */
    public static final String TABLENAME = "MAP";

    /**
     * Properties of entity Map.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * In each Property the first argument is the column's position, the fourth (false) marks
         * it as not a primary key and the last is the column name; position 0 corresponds to bind
         * index 1 and cursor offset + 0.
         */
        public final static Property TopLeftLat = new Property(0, Double.class, "topLeftLat", false, "TOP_LEFT_LAT");
        public final static Property TopLeftLon = new Property(1, Double.class, "topLeftLon", false, "TOP_LEFT_LON");
        public final static Property BottomRightLat = new Property(2, Double.class, "bottomRightLat", false, "BOTTOM_RIGHT_LAT");
        public final static Property BottomRightLon = new Property(3, Double.class, "bottomRightLon", false, "BOTTOM_RIGHT_LON");
        public final static Property MinZoom = new Property(4, Float.class, "minZoom", false, "MIN_ZOOM");
        public final static Property MaxZoom = new Property(5, Float.class, "maxZoom", false, "MAX_ZOOM");
        public final static Property DefaultZoom = new Property(6, Float.class, "defaultZoom", false, "DEFAULT_ZOOM");
        public final static Property DefaultPosLat = new Property(7, Double.class, "defaultPosLat", false, "DEFAULT_POS_LAT");
        public final static Property DefaultPosLon = new Property(8, Double.class, "defaultPosLon", false, "DEFAULT_POS_LON");
        public final static Property TileSize = new Property(9, Integer.class, "tileSize", false, "TILE_SIZE");
        public final static Property IndoorsApiKey = new Property(10, String.class, "indoorsApiKey", false, "INDOORS_API_KEY");
        public final static Property IndoorsBuildingId = new Property(11, String.class, "indoorsBuildingId", false, "INDOORS_BUILDING_ID");
    };


    public MapDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Same as the one-argument constructor but also passes the owning DaoSession to the base
     * class.
     */
    public MapDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement begins "CREATE TABLE IF NOT EXISTS 'MAP' (", so an
        // existing table is kept; with false, creating over an existing table fails in SQLite.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'MAP' (" + //
                "'TOP_LEFT_LAT' REAL," + // 0: topLeftLat
                "'TOP_LEFT_LON' REAL," + // 1: topLeftLon
                "'BOTTOM_RIGHT_LAT' REAL," + // 2: bottomRightLat
                "'BOTTOM_RIGHT_LON' REAL," + // 3: bottomRightLon
                "'MIN_ZOOM' REAL," + // 4: minZoom
                "'MAX_ZOOM' REAL," + // 5: maxZoom
                "'DEFAULT_ZOOM' REAL," + // 6: defaultZoom
                "'DEFAULT_POS_LAT' REAL," + // 7: defaultPosLat
                "'DEFAULT_POS_LON' REAL," + // 8: defaultPosLon
                "'TILE_SIZE' INTEGER," + // 9: tileSize
                "'INDOORS_API_KEY' TEXT," + // 10: indoorsApiKey
                "'INDOORS_BUILDING_ID' TEXT);"); // 11: indoorsBuildingId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // For example, ifExists true gives "DROP TABLE IF EXISTS 'MAP'", which does nothing if the
        // table is absent instead of failing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'MAP'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, Map entity) {
        // The statement may be reused between entities; a null field leaves its parameter unbound,
        // so without clearing, the previous entity's value would be written in its place instead
        // of SQL NULL.
        stmt.clearBindings();
 
        Double topLeftLat = entity.getTopLeftLat();
        if (topLeftLat != null) {
            // Bind indices are 1-based: column position 0 (TOP_LEFT_LAT) is parameter 1.
            stmt.bindDouble(1, topLeftLat);
        }
 
        Double topLeftLon = entity.getTopLeftLon();
        if (topLeftLon != null) {
            stmt.bindDouble(2, topLeftLon);
        }
 
        Double bottomRightLat = entity.getBottomRightLat();
        if (bottomRightLat != null) {
            stmt.bindDouble(3, bottomRightLat);
        }
 
        Double bottomRightLon = entity.getBottomRightLon();
        if (bottomRightLon != null) {
            stmt.bindDouble(4, bottomRightLon);
        }
 
        Float minZoom = entity.getMinZoom();
        if (minZoom != null) {
            // bindDouble takes a double, so the Float is unboxed and widened; the REAL column then
            // holds the exact float value.
            stmt.bindDouble(5, minZoom);
        }
 
        Float maxZoom = entity.getMaxZoom();
        if (maxZoom != null) {
            stmt.bindDouble(6, maxZoom);
        }
 
        Float defaultZoom = entity.getDefaultZoom();
        if (defaultZoom != null) {
            stmt.bindDouble(7, defaultZoom);
        }
 
        Double defaultPosLat = entity.getDefaultPosLat();
        if (defaultPosLat != null) {
            stmt.bindDouble(8, defaultPosLat);
        }
 
        Double defaultPosLon = entity.getDefaultPosLon();
        if (defaultPosLon != null) {
            stmt.bindDouble(9, defaultPosLon);
        }
 
        Integer tileSize = entity.getTileSize();
        if (tileSize != null) {
            // Integer is unboxed and widened to long for bindLong; the INTEGER column holds it as
            // is.
            stmt.bindLong(10, tileSize);
        }
 
        String indoorsApiKey = entity.getIndoorsApiKey();
        if (indoorsApiKey != null) {
            stmt.bindString(11, indoorsApiKey);
        }
 
        String indoorsBuildingId = entity.getIndoorsBuildingId();
        if (indoorsBuildingId != null) {
            // Last parameter, 12, for column position 11; the count of parameters must equal the
            // twelve columns.
            stmt.bindString(12, indoorsBuildingId);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so there is nothing to read as a key.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Map readEntity(Cursor cursor, int offset) {
        // offset is the cursor column where MAP's columns start: with offset 0 columns 0 to 11 are
        // read; if three other columns come first, offset 3 reads 3 to 14. The isNull check turns
        // SQL NULL into Java null instead of whatever value the getter returns for NULL.
        Map entity = new Map( //
            cursor.isNull(offset + 0) ? null : cursor.getDouble(offset + 0), // topLeftLat
            cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1), // topLeftLon
            cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2), // bottomRightLat
            cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3), // bottomRightLon
            cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4), // minZoom
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // maxZoom
            cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6), // defaultZoom
            cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7), // defaultPosLat
            cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8), // defaultPosLon
            cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9), // tileSize
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // indoorsApiKey
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11) // indoorsBuildingId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Map entity, int offset) {
        // Overwrites every field of the given entity, including setting it to null where the
        // column is NULL, so no old value survives.
        entity.setTopLeftLat(cursor.isNull(offset + 0) ? null : cursor.getDouble(offset + 0));
        entity.setTopLeftLon(cursor.isNull(offset + 1) ? null : cursor.getDouble(offset + 1));
        entity.setBottomRightLat(cursor.isNull(offset + 2) ? null : cursor.getDouble(offset + 2));
        entity.setBottomRightLon(cursor.isNull(offset + 3) ? null : cursor.getDouble(offset + 3));
        entity.setMinZoom(cursor.isNull(offset + 4) ? null : cursor.getFloat(offset + 4));
        entity.setMaxZoom(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setDefaultZoom(cursor.isNull(offset + 6) ? null : cursor.getFloat(offset + 6));
        entity.setDefaultPosLat(cursor.isNull(offset + 7) ? null : cursor.getDouble(offset + 7));
        entity.setDefaultPosLon(cursor.isNull(offset + 8) ? null : cursor.getDouble(offset + 8));
        entity.setTileSize(cursor.isNull(offset + 9) ? null : cursor.getInt(offset + 9));
        entity.setIndoorsApiKey(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setIndoorsBuildingId(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(Map entity, long rowId) {
        // rowId is ignored because there is no key field to fill in after an insert.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Map entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        // true lets the base class run updates on Map entities.
        return true;
    }
    
}
