/*
 * Maps Survey objects to the SQLite table SURVEY through greenDAO's AbstractDao. bindValues writes
 * the eleven fields into a prepared statement, and readKey and both readEntity overloads rebuild
 * an id or an entity from a cursor row. Properties ordinals, the createTable column list, bind
 * indices (ordinal plus one) and cursor offsets (offset plus ordinal) are all the same sequence,
 * so adding or moving a column means changing all four. A single cached query serves the
 * Festival-to-surveys lookup. The DAO keeps no session and does not override attachEntity, so
 * Survey objects it loads get no session.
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
 * DAO for table "SURVEY".
 */
public class SurveyDao extends AbstractDao<Survey, Long> {

    /**
     * Unquoted table name; the SQL statements write it inside double quotes.
     */
    public static final String TABLENAME = "SURVEY";

    /**
     * Properties of entity Survey.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key in column _id, which the readers expect at offset+0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FestivalId = new Property(1, Long.class, "festivalId", false, "FESTIVAL_ID");
        public final static Property Key = new Property(2, String.class, "key", false, "KEY");
        public final static Property Title = new Property(3, String.class, "title", false, "TITLE");
        public final static Property Description = new Property(4, String.class, "description", false, "DESCRIPTION");
        public final static Property Tags = new Property(5, String.class, "tags", false, "TAGS");
        /**
         * ORDER is an SQL keyword, which is why every column name in the SQL here is
         * double-quoted.
         */
        public final static Property Order = new Property(6, Integer.class, "order", false, "ORDER");
        /**
         * The four date-like fields are typed String and stored as TEXT; nothing in this DAO
         * parses or compares them.
         */
        public final static Property ValidFrom = new Property(7, String.class, "validFrom", false, "VALID_FROM");
        public final static Property ValidTo = new Property(8, String.class, "validTo", false, "VALID_TO");
        public final static Property ResultsFrom = new Property(9, String.class, "resultsFrom", false, "RESULTS_FROM");
        /**
         * Ordinal 10 is the last column: it binds at index 11 and is read from offset+10, which is
         * how every column maps.
         */
        public final static Property ResultsTo = new Property(10, String.class, "resultsTo", false, "RESULTS_TO");
    }

    /**
     * Starts null and is built on the first _queryFestival_Surveys call, then reused.
     */
    private Query<Survey> festival_SurveysQuery;

    public SurveyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "SURVEY" (...),
        // which does nothing when the table exists; with false, an existing table makes execSQL
        // throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SURVEY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FESTIVAL_ID\" INTEGER," + // 1: festivalId
                "\"KEY\" TEXT," + // 2: key
                "\"TITLE\" TEXT," + // 3: title
                "\"DESCRIPTION\" TEXT," + // 4: description
                "\"TAGS\" TEXT," + // 5: tags
                "\"ORDER\" INTEGER," + // 6: order
                "\"VALID_FROM\" TEXT," + // 7: validFrom
                "\"VALID_TO\" TEXT," + // 8: validTo
                "\"RESULTS_FROM\" TEXT," + // 9: resultsFrom
                "\"RESULTS_TO\" TEXT);"); // 10: resultsTo
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SURVEY\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Survey entity) {
        // The statement is reused across entities, so old bindings are cleared; every field
        // skipped below is then sent as NULL instead of a leftover value.
        stmt.clearBindings();

        Long id = entity.getId();
        // Leaving the id NULL lets SQLite choose the rowid for the INTEGER PRIMARY KEY on insert.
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

        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(4, title);
        }

        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(5, description);
        }

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(6, tags);
        }

        Integer order = entity.getOrder();
        if (order != null) {
            // The Integer order is widened to long because SQLiteStatement only binds 64-bit
            // integers.
            stmt.bindLong(7, order);
        }

        String validFrom = entity.getValidFrom();
        if (validFrom != null) {
            // The date-like strings are bound as they are, with no format check.
            stmt.bindString(8, validFrom);
        }

        String validTo = entity.getValidTo();
        if (validTo != null) {
            stmt.bindString(9, validTo);
        }

        String resultsFrom = entity.getResultsFrom();
        if (resultsFrom != null) {
            stmt.bindString(10, resultsFrom);
        }

        String resultsTo = entity.getResultsTo();
        if (resultsTo != null) {
            // Index 11 is the last parameter; the statement's column count must match, or binding
            // fails.
            stmt.bindString(11, resultsTo);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is at offset+0; offset lets the same reader work on rows where these columns
        // start later.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Survey readEntity(Cursor cursor, int offset) {
        // Constructor arguments must follow column order exactly; the String parameters key
        // through resultsTo are all the same type, so a swap would compile and silently mix up
        // fields.
        Survey entity = new Survey( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // festivalId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // key
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // title
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // description
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tags
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // order
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7), // validFrom
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // validTo
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // resultsFrom
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10) // resultsTo
        );
        // Columns that are NULL arrive as null fields on the new Survey.
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Survey entity, int offset) {
        // Overwrites every field of the given instance, so a NULL column clears a field that was
        // set before.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFestivalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setKey(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setTitle(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setDescription(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTags(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setOrder(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setValidFrom(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
        entity.setValidTo(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setResultsFrom(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setResultsTo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
    }

    @Override
    protected Long updateKeyAfterInsert(Survey entity, long rowId) {
        // Stores the assigned rowid, so a survey inserted with a null id afterwards reports the id
        // SQLite chose.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Survey entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Tells the base class that Survey instances may be written to, for example by
        // updateKeyAfterInsert.
        return true;
    }

    /** Internal query to resolve the "surveys" to-many relationship of Festival. */
    public List<Survey> _queryFestival_Surveys(Long festivalId) {
        // Only building the query is synchronized, so concurrent first calls build it once.
        synchronized (this) {
            if (festival_SurveysQuery == null) {
                QueryBuilder<Survey> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 as a placeholder; the real festival id is bound
                // per call below.
                queryBuilder.where(Properties.FestivalId.eq(null));
                festival_SurveysQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for the calling thread, so the parameter set next is not
        // seen by other threads using the cached query.
        Query<Survey> query = festival_SurveysQuery.forCurrentThread();
        query.setParameter(0, festivalId);
        // No ordering is added, so surveys come back in SQLite's row order, not sorted by the
        // ORDER column.
        return query.list();
    }
}
