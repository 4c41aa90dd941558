/*
 * Maps SurveyQuestion objects to the SQLite table SURVEY_QUESTION through greenDAO's AbstractDao.
 * bindValues writes the fields into a prepared statement, and readKey and the readEntity overloads
 * rebuild an id or an entity from a cursor row. Properties ordinals, createTable's column list,
 * bind indices and cursor offsets follow one shared order, so any column change must touch all of
 * them. attachEntity hands this DAO's session to every question, which SurveyQuestion.getAnswers
 * needs to load its answers. _queryFestival_SurveyQuestions serves the Festival-to-questions
 * lookup from one cached query.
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
 * DAO for table "SURVEY_QUESTION".
 */
public class SurveyQuestionDao extends AbstractDao<SurveyQuestion, Long> {

    /**
     * Unquoted table name; the SQL statements write it inside double quotes.
     */
    public static final String TABLENAME = "SURVEY_QUESTION";

    /**
     * Properties of entity SurveyQuestion.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key stored as _id and read at offset+0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FestivalId = new Property(1, Long.class, "festivalId", false, "FESTIVAL_ID");
        /**
         * SURVEY holds the owning survey's row id; this DAO has no query that filters on it.
         */
        public final static Property Survey = new Property(2, Long.class, "survey", false, "SURVEY");
        public final static Property Step = new Property(3, Integer.class, "step", false, "STEP");
        /**
         * ORDER is an SQL keyword, which is why every column name in the SQL here is
         * double-quoted.
         */
        public final static Property Order = new Property(4, Integer.class, "order", false, "ORDER");
        public final static Property Type = new Property(5, String.class, "type", false, "TYPE");
        public final static Property Text = new Property(6, String.class, "text", false, "TEXT");
        /**
         * Ordinal 7 is the last column: it binds at index 8 and is read from offset+7.
         */
        public final static Property Tags = new Property(7, String.class, "tags", false, "TAGS");
    }

    /**
     * Kept so attachEntity can give every attached question the same session.
     */
    private DaoSession daoSession;

    /**
     * Starts null and is built on the first _queryFestival_SurveyQuestions call, then reused.
     */
    private Query<SurveyQuestion> festival_SurveyQuestionsQuery;

    public SurveyQuestionDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement reads CREATE TABLE IF NOT EXISTS "SURVEY_QUESTION"
        // (...), which does nothing when the table exists; with false, an existing table makes
        // execSQL throw.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"SURVEY_QUESTION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FESTIVAL_ID\" INTEGER," + // 1: festivalId
                "\"SURVEY\" INTEGER," + // 2: survey
                "\"STEP\" INTEGER," + // 3: step
                "\"ORDER\" INTEGER," + // 4: order
                "\"TYPE\" TEXT," + // 5: type
                "\"TEXT\" TEXT," + // 6: text
                "\"TAGS\" TEXT);"); // 7: tags
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, dropping a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SURVEY_QUESTION\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SurveyQuestion entity) {
        // Clears bindings left by the previous entity on this reused statement, so any field
        // skipped below goes in as NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id stays NULL, which makes SQLite assign the rowid on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        Long festivalId = entity.getFestivalId();
        if (festivalId != null) {
            stmt.bindLong(2, festivalId);
        }

        Long survey = entity.getSurvey();
        if (survey != null) {
            stmt.bindLong(3, survey);
        }

        Integer step = entity.getStep();
        if (step != null) {
            // Step and order are widened from Integer to long because SQLiteStatement binds
            // integers only as 64-bit values.
            stmt.bindLong(4, step);
        }

        Integer order = entity.getOrder();
        if (order != null) {
            stmt.bindLong(5, order);
        }

        String type = entity.getType();
        if (type != null) {
            stmt.bindString(6, type);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(7, text);
        }

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(8, tags);
        }
    }

    @Override
    protected void attachEntity(SurveyQuestion entity) {
        super.attachEntity(entity);
        // Runs after the base class registers the entity; without it, getAnswers on a loaded
        // question would throw because it has no session.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id is at offset+0; offset lets this reader start partway through a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SurveyQuestion readEntity(Cursor cursor, int offset) {
        // Arguments must follow column order; type, text and tags are all Strings, so swapping
        // them would compile and mix up the fields.
        SurveyQuestion entity = new SurveyQuestion( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // festivalId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // survey
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // step
            cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4), // order
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // type
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // text
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // tags
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SurveyQuestion entity, int offset) {
        // Overwrites every field of the given instance but leaves any answers already cached, so
        // they may no longer match a changed id.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFestivalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setSurvey(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setStep(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setOrder(cursor.isNull(offset + 4) ? null : cursor.getInt(offset + 4));
        entity.setType(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setText(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setTags(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
    }

    @Override
    protected Long updateKeyAfterInsert(SurveyQuestion entity, long rowId) {
        // Stores the assigned rowid, so getAnswers on a newly inserted question queries by the
        // real id.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SurveyQuestion entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Tells the base class that SurveyQuestion instances may be written to, for example by
        // updateKeyAfterInsert.
        return true;
    }

    /** Internal query to resolve the "surveyQuestions" to-many relationship of Festival. */
    public List<SurveyQuestion> _queryFestival_SurveyQuestions(Long festivalId) {
        // Only building the query is synchronized, so concurrent first calls build it once.
        synchronized (this) {
            if (festival_SurveyQuestionsQuery == null) {
                QueryBuilder<SurveyQuestion> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 as a placeholder; the festival id is bound on each
                // call.
                queryBuilder.where(Properties.FestivalId.eq(null));
                festival_SurveyQuestionsQuery = queryBuilder.build();
            }
        }
        // forCurrentThread returns a copy for the calling thread, so binding the parameter does
        // not affect other threads.
        Query<SurveyQuestion> query = festival_SurveyQuestionsQuery.forCurrentThread();
        query.setParameter(0, festivalId);
        // No ordering is added, so questions come back in SQLite's row order, not sorted by step
        // or the ORDER column.
        return query.list();
    }
}
