/*
 * Maps PoiIcon objects to the SQLite table POI_ICON, whose two columns pair a required POI id with
 * an optional image id, and which has no primary key (key type Void). bindValues and both
 * readEntity methods move these two values between entities and statements or cursors in column
 * order. _queryPoi_ImageIds lists all rows for one POI id through a query that is built once,
 * cached in a field and reused with a new parameter on each call.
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
 * DAO for table "POI_ICON".
 */
public class PoiIconDao extends AbstractDao<PoiIcon, Void> {

    public static final String TABLENAME = "POI_ICON";

    /**
     * Properties of entity PoiIcon.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Primitive long and a NOT NULL column: poiId is always bound and read without a null
         * check, and 0 is stored if it was never set.
         */
        public final static Property PoiId = new Property(0, long.class, "poiId", false, "POI_ID");
        public final static Property ImageId = new Property(1, Long.class, "imageId", false, "IMAGE_ID");
    }

    /**
     * Built on first use by _queryPoi_ImageIds and shared by all later calls; guarded by
     * synchronizing on this DAO.
     */
    private Query<PoiIcon> poi_ImageIdsQuery;

    public PoiIconDao(DaoConfig config) {
        super(config);
    }
    
    public PoiIconDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "'POI_ICON' (" + //
                "'POI_ID' INTEGER NOT NULL ," + // 0: poiId
                "'IMAGE_ID' INTEGER);"); // 1: imageId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "'POI_ICON'";
        db.execSQL(sql);
    }

    /** @inheritdoc */
    @Override
    protected void bindValues(SQLiteStatement stmt, PoiIcon entity) {
        stmt.clearBindings();
 
        // Bound unconditionally because poiId cannot be null, which satisfies the NOT NULL
        // constraint on POI_ID.
        stmt.bindLong(1, entity.getPoiId());
 
        Long imageId = entity.getImageId();
        if (imageId != null) {
            stmt.bindLong(2, imageId);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /** @inheritdoc */
    @Override
    public PoiIcon readEntity(Cursor cursor, int offset) {
        PoiIcon entity = new PoiIcon( //
            cursor.getLong(offset + 0), // poiId
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1) // imageId
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, PoiIcon entity, int offset) {
        entity.setPoiId(cursor.getLong(offset + 0));
        // imageId may be NULL, so it keeps the same null check used when building a new entity.
        entity.setImageId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(PoiIcon entity, long rowId) {
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(PoiIcon entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "poi_imageIds" to-many relationship of Poi. */
    public List<PoiIcon> _queryPoi_ImageIds(long poiId) {
        // The lock makes sure only one thread builds the shared query; once built, later calls
        // just skip the block.
        synchronized (this) {
            if (poi_ImageIdsQuery == null) {
                QueryBuilder<PoiIcon> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 as a placeholder; each call replaces it with the
                // real poiId before running the query.
                queryBuilder.where(Properties.PoiId.eq(null));
                poi_ImageIdsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns an instance for the calling thread, so setting the parameter
        // here cannot change a query another thread is running.
        Query<PoiIcon> query = poi_ImageIdsQuery.forCurrentThread();
        query.setParameter(0, poiId);
        // Returns every row whose POI_ID equals poiId, possibly several, or an empty list if there
        // are none.
        return query.list();
    }

}
