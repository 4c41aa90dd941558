/*
 * Maps Festival objects to and from the seventeen-column FESTIVAL table for AbstractDao, and hands
 * its session to each Festival it attaches. Values cross several encodings: Boolean fields become
 * INTEGER 1 or 0, the Float checkinRadius is stored as REAL, the Integer delays as INTEGER, and
 * every String, date-time fields included, as unparsed TEXT. Column order in createTable, the
 * Properties ordinals, the bind positions and the cursor offsets must all agree.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "FESTIVAL".
 */
public class FestivalDao extends AbstractDao<Festival, Long> {

    public static final String TABLENAME = "FESTIVAL";

    /**
     * Properties of entity Festival.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals run 0 to 16; a new column must take the next ordinal and be added in the same
         * place in createTable, bindValues and both readEntity methods.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Key = new Property(1, String.class, "key", false, "KEY");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property TwitterHashtag = new Property(3, String.class, "twitterHashtag", false, "TWITTER_HASHTAG");
        public final static Property DefaultLanguage = new Property(4, String.class, "defaultLanguage", false, "DEFAULT_LANGUAGE");
        public final static Property StartDateTime = new Property(5, String.class, "startDateTime", false, "START_DATE_TIME");
        public final static Property EndDateTime = new Property(6, String.class, "endDateTime", false, "END_DATE_TIME");
        /**
         * Boolean properties map to INTEGER columns, since SQLite has no boolean type; the
         * conversions below turn true and false into 1 and 0.
         */
        public final static Property EnableBLE = new Property(7, Boolean.class, "enableBLE", false, "ENABLE_BLE");
        public final static Property EnableGRM = new Property(8, Boolean.class, "enableGRM", false, "ENABLE_GRM");
        public final static Property GrmAccuracy = new Property(9, String.class, "grmAccuracy", false, "GRM_ACCURACY");
        public final static Property EnableHere = new Property(10, String.class, "enableHere", false, "ENABLE_HERE");
        public final static Property EnableWall = new Property(11, Boolean.class, "enableWall", false, "ENABLE_WALL");
        /**
         * A Float property in a REAL column; the bind and read steps below show how it widens and
         * narrows.
         */
        public final static Property CheckinRadius = new Property(12, Float.class, "checkinRadius", false, "CHECKIN_RADIUS");
        public final static Property CheckinPopupDelay = new Property(13, Integer.class, "checkinPopupDelay", false, "CHECKIN_POPUP_DELAY");
        public final static Property CheckinDelay = new Property(14, Integer.class, "checkinDelay", false, "CHECKIN_DELAY");
        public final static Property ShowProgramTimes = new Property(15, Boolean.class, "showProgramTimes", false, "SHOW_PROGRAM_TIMES");
        public final static Property EnableGPS = new Property(16, Boolean.class, "enableGPS", false, "ENABLE_GPS");
    }

    /**
     * Kept so attachEntity can give each Festival this session.
     */
    private DaoSession daoSession;

    public FestivalDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // START_DATE_TIME and END_DATE_TIME are TEXT, so any ordering or comparison of them in SQL
        // is by string, not by time.
        db.execSQL("CREATE TABLE " + constraint + "\"FESTIVAL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"KEY\" TEXT," + // 1: key
                "\"NAME\" TEXT," + // 2: name
                "\"TWITTER_HASHTAG\" TEXT," + // 3: twitterHashtag
                "\"DEFAULT_LANGUAGE\" TEXT," + // 4: defaultLanguage
                "\"START_DATE_TIME\" TEXT," + // 5: startDateTime
                "\"END_DATE_TIME\" TEXT," + // 6: endDateTime
                "\"ENABLE_BLE\" INTEGER," + // 7: enableBLE
                "\"ENABLE_GRM\" INTEGER," + // 8: enableGRM
                "\"GRM_ACCURACY\" TEXT," + // 9: grmAccuracy
                "\"ENABLE_HERE\" TEXT," + // 10: enableHere
                "\"ENABLE_WALL\" INTEGER," + // 11: enableWall
                "\"CHECKIN_RADIUS\" REAL," + // 12: checkinRadius
                "\"CHECKIN_POPUP_DELAY\" INTEGER," + // 13: checkinPopupDelay
                "\"CHECKIN_DELAY\" INTEGER," + // 14: checkinDelay
                "\"SHOW_PROGRAM_TIMES\" INTEGER," + // 15: showProgramTimes
                "\"ENABLE_GPS\" INTEGER);"); // 16: enableGPS
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FESTIVAL\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Festival entity) {
        // Clearing first keeps a value from a previous entity out of any parameter this entity
        // leaves null; with seventeen optional columns, any of them may be skipped.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(2, key);
        }

        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }

        String twitterHashtag = entity.getTwitterHashtag();
        if (twitterHashtag != null) {
            stmt.bindString(4, twitterHashtag);
        }

        String defaultLanguage = entity.getDefaultLanguage();
        if (defaultLanguage != null) {
            stmt.bindString(5, defaultLanguage);
        }

        String startDateTime = entity.getStartDateTime();
        if (startDateTime != null) {
            // The date-time string is written as given; no format is checked or converted.
            stmt.bindString(6, startDateTime);
        }

        String endDateTime = entity.getEndDateTime();
        if (endDateTime != null) {
            stmt.bindString(7, endDateTime);
        }

        Boolean enableBLE = entity.getEnableBLE();
        if (enableBLE != null) {
            // true binds 1 and false binds 0, while null binds nothing and leaves the column NULL,
            // so all three states round-trip through readEntity.
            stmt.bindLong(8, enableBLE ? 1L : 0L);
        }

        Boolean enableGRM = entity.getEnableGRM();
        if (enableGRM != null) {
            stmt.bindLong(9, enableGRM ? 1L : 0L);
        }

        String grmAccuracy = entity.getGrmAccuracy();
        if (grmAccuracy != null) {
            stmt.bindString(10, grmAccuracy);
        }

        String enableHere = entity.getEnableHere();
        if (enableHere != null) {
            // enableHere is a String, unlike the Boolean flags, so it is stored as TEXT and
            // written unchanged.
            stmt.bindString(11, enableHere);
        }

        Boolean enableWall = entity.getEnableWall();
        if (enableWall != null) {
            stmt.bindLong(12, enableWall ? 1L : 0L);
        }

        Float checkinRadius = entity.getCheckinRadius();
        if (checkinRadius != null) {
            // The Float widens to double for bindDouble, and getFloat narrows it again, so 0.1f is
            // stored as 0.10000000149011612 and still reads back as exactly 0.1f.
            stmt.bindDouble(13, checkinRadius);
        }

        Integer checkinPopupDelay = entity.getCheckinPopupDelay();
        if (checkinPopupDelay != null) {
            // The Integer widens to long for bindLong and getInt reads it back, so a delay of 30
            // binds as 30L and returns as 30.
            stmt.bindLong(14, checkinPopupDelay);
        }

        Integer checkinDelay = entity.getCheckinDelay();
        if (checkinDelay != null) {
            stmt.bindLong(15, checkinDelay);
        }

        Boolean showProgramTimes = entity.getShowProgramTimes();
        if (showProgramTimes != null) {
            stmt.bindLong(16, showProgramTimes ? 1L : 0L);
        }

        Boolean enableGPS = entity.getEnableGPS();
        if (enableGPS != null) {
            // enableGPS, the last column, binds at position 17 while its cursor offset is 16,
            // because bind positions count from 1.
            stmt.bindLong(17, enableGPS ? 1L : 0L);
        }
    }

    @Override
    protected void attachEntity(Festival entity) {
        super.attachEntity(entity);
        // Runs for each Festival the DAO attaches, so the entity holds the session it may use for
        // its own lookups.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where FESTIVAL's columns begin in the cursor row, which is nonzero when other
        // columns come before them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Festival readEntity(Cursor cursor, int offset) {
        // Arguments are read in ordinal order; each flag is true for any nonzero stored value, so
        // a 2 in ENABLE_BLE still reads as true, and NULL reads as null rather than false.
        Festival entity = new Festival( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // key
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // twitterHashtag
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // defaultLanguage
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // startDateTime
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // endDateTime
            cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0, // enableBLE
            cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0, // enableGRM
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // grmAccuracy
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // enableHere
            cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0, // enableWall
            cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12), // checkinRadius
            cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13), // checkinPopupDelay
            cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14), // checkinDelay
            cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0, // showProgramTimes
            cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0 // enableGPS
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Festival entity, int offset) {
        // Updates an existing Festival in place, column by column, with the same null and nonzero
        // rules as the constructor path above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setKey(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTwitterHashtag(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDefaultLanguage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setStartDateTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setEndDateTime(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setEnableBLE(cursor.isNull(offset + 7) ? null : cursor.getShort(offset + 7) != 0);
        entity.setEnableGRM(cursor.isNull(offset + 8) ? null : cursor.getShort(offset + 8) != 0);
        entity.setGrmAccuracy(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setEnableHere(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setEnableWall(cursor.isNull(offset + 11) ? null : cursor.getShort(offset + 11) != 0);
        // getFloat narrows the stored REAL: a value written by this class comes back exactly,
        // while a wider double written elsewhere is rounded to float precision.
        entity.setCheckinRadius(cursor.isNull(offset + 12) ? null : cursor.getFloat(offset + 12));
        entity.setCheckinPopupDelay(cursor.isNull(offset + 13) ? null : cursor.getInt(offset + 13));
        entity.setCheckinDelay(cursor.isNull(offset + 14) ? null : cursor.getInt(offset + 14));
        entity.setShowProgramTimes(cursor.isNull(offset + 15) ? null : cursor.getShort(offset + 15) != 0);
        entity.setEnableGPS(cursor.isNull(offset + 16) ? null : cursor.getShort(offset + 16) != 0);
    }

    @Override
    protected Long updateKeyAfterInsert(Festival entity, long rowId) {
        // SQLite's row id is the _id value, so this fills in the key of a Festival inserted with a
        // null id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Festival entity) {
        // Returns null both for a null entity and for one with no id yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
