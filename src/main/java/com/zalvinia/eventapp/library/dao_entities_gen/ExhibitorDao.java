/*
 * Maps Exhibitor objects to and from the four-column EXHIBITOR table for AbstractDao, and attaches
 * its session to each entity so that entity's links and products can load later.
 * _queryFestival_Exhibitors serves Festival's list of exhibitors. One query on FESTIVAL_ID is
 * built on the first call and reused, with only its parameter changed per call.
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
 * DAO for table "EXHIBITOR".
 */
public class ExhibitorDao extends AbstractDao<Exhibitor, Long> {

    public static final String TABLENAME = "EXHIBITOR";

    /**
     * Properties of entity Exhibitor.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 3 fix the column order that createTable, bindValues and both readEntity
         * methods follow; adding a column means changing all four together.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FestivalId = new Property(1, Long.class, "festivalId", false, "FESTIVAL_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property LogoId = new Property(3, Long.class, "logoId", false, "LOGO_ID");
    }

    private DaoSession daoSession;

    private Query<Exhibitor> festival_ExhibitorsQuery;

    public ExhibitorDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Without IF NOT EXISTS the statement fails when the table already exists; dropTable
        // mirrors this with IF EXISTS.
        db.execSQL("CREATE TABLE " + constraint + "\"EXHIBITOR\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FESTIVAL_ID\" INTEGER," + // 1: festivalId
                "\"TITLE\" TEXT," + // 2: title
                "\"LOGO_ID\" INTEGER);"); // 3: logoId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"EXHIBITOR\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Exhibitor entity) {
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long festivalId = entity.getFestivalId();
        if (festivalId != null) {
            stmt.bindLong(2, festivalId);
        }

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }

        Long logoId = entity.getLogoId();
        if (logoId != null) {
            // Bind position equals ordinal plus one, so LOGO_ID, ordinal 3, binds at position 4.
            stmt.bindLong(4, logoId);
        }
    }

    @Override
    protected void attachEntity(Exhibitor entity) {
        super.attachEntity(entity);
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Exhibitor readEntity(Cursor cursor, int offset) {
        // Builds a fresh object from the row; the overload below instead overwrites an existing
        // one and leaves any relation lists it already loaded untouched.
        Exhibitor entity = new Exhibitor( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // festivalId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3) // logoId
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Exhibitor entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFestivalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setLogoId(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
    }

    @Override
    protected Long updateKeyAfterInsert(Exhibitor entity, long rowId) {
        // Called after an insert with SQLite's row id, which equals _id because _id is an INTEGER
        // PRIMARY KEY.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Exhibitor entity) {
        // Returns null both for a null entity and for one that has no id yet.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "exhibitors" to-many relationship of Festival. */
    public List<Exhibitor> _queryFestival_Exhibitors(Long festivalId) {
        // The lock ensures only one query is built even if several threads ask at once.
        synchronized (this) {
            if (festival_ExhibitorsQuery == null) {
                QueryBuilder<Exhibitor> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.FestivalId.eq(null));
                festival_ExhibitorsQuery = queryBuilder.build();
            }
        }
        // Each thread works on its own instance, so setting parameter 0 here cannot interfere with
        // another thread's lookup.
        Query<Exhibitor> query = festival_ExhibitorsQuery.forCurrentThread();
        query.setParameter(0, festivalId);
        return query.list();
    }
}
