/*
 * Maps Day objects to and from the DAY table for AbstractDao and keeps the session it was built
 * with, so each Day it attaches can later fetch its program items. It also answers Festival's
 * lookup of its days. _queryFestival_Days builds one FESTIVAL_ID query on first use and reuses it
 * with a new parameter on each call.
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
 * DAO for table "DAY".
 */
public class DayDao extends AbstractDao<Day, Long> {

    public static final String TABLENAME = "DAY";

    /**
     * Properties of entity Day.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FestivalId = new Property(1, Long.class, "festivalId", false, "FESTIVAL_ID");
        public final static Property Date = new Property(2, String.class, "date", false, "DATE");
    }

    private DaoSession daoSession;

    /**
     * Built lazily under the DAO's lock and then shared; callers never run it directly but take a
     * per-thread instance.
     */
    private Query<Day> festival_DaysQuery;

    public DayDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        // Kept in its own field because attachEntity hands this session to every Day it attaches.
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"DAY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FESTIVAL_ID\" INTEGER," + // 1: festivalId
                "\"DATE\" TEXT);"); // 2: date
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"DAY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Day entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long festivalId = entity.getFestivalId();
        if (festivalId != null) {
            stmt.bindLong(2, festivalId);
        }

        String date = entity.getDate();
        // date is stored as plain TEXT and read back with getString, so whatever string format is
        // given round-trips unchanged and unparsed.
        if (date != null) {
            stmt.bindString(3, date);
        }
    }

    @Override
    protected void attachEntity(Day entity) {
        super.attachEntity(entity);
        // Without this the Day would hold no session, and its getProgramItems would throw
        // DaoException on first access.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Day readEntity(Cursor cursor, int offset) {
        Day entity = new Day( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // festivalId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // date
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Day entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFestivalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDate(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(Day entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Day entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "days" to-many relationship of Festival. */
    public List<Day> _queryFestival_Days(Long festivalId) {
        synchronized (this) {
            if (festival_DaysQuery == null) {
                QueryBuilder<Day> queryBuilder = queryBuilder();
                // eq(null) only reserves the placeholder: the where clause becomes FESTIVAL_ID = ?
                // and the actual value is set on each call at parameter index 0.
                queryBuilder.where(Properties.FestivalId.eq(null));
                festival_DaysQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives the calling thread its own instance, so setting the parameter
        // here cannot change a query another thread is running.
        Query<Day> query = festival_DaysQuery.forCurrentThread();
        query.setParameter(0, festivalId);
        return query.list();
    }
}
