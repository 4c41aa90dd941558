/*
 * Maps SurveyAnswer objects to the SQLite table SURVEY_ANSWER through greenDAO's AbstractDao.
 * bindValues turns fields into statement parameters, and the readers turn a cursor row back into
 * an entity or an id. Properties, createTable, bindValues and both readEntity overloads share the
 * same column indices, so a new or moved column must be changed in all of them. Two queries, each
 * built once and cached, serve the lookups of answers by festival and by question;
 * SurveyQuestion.getAnswers reaches the second one through the session. This DAO keeps no session
 * reference and does not override attachEntity, and SurveyAnswer has no method to receive a
 * session.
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
 * DAO for table "SURVEY_ANSWER".
 */
public class SurveyAnswerDao extends AbstractDao<SurveyAnswer, Long> {

    /**
     * Unquoted table name; the SQL statements write it inside double quotes.
     */
    public static final String TABLENAME = "SURVEY_ANSWER";

    /**
     * Properties of entity SurveyAnswer.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property FestivalId = new Property(1, Long.class, "festivalId", false, "FESTIVAL_ID");
        /**
         * QUESTION holds the owning question's id and is the column that
         * _querySurveyQuestion_Answers filters on.
         */
        public final static Property Question = new Property(2, Long.class, "question", false, "QUESTION");
        /**
         * ORDER is an SQL keyword, which is why every column name in the SQL here is
         * double-quoted.
         */
        public final static Property Order = new Property(3, Integer.class, "order", false, "ORDER");
        public final static Property Text = new Property(4, String.class, "text", false, "TEXT");
        public final static Property Tags = new Property(5, String.class, "tags", false, "TAGS");
    }

    /**
     * Both cached queries start null and are built on first use while holding this DAO's monitor.
     */
    private Query<SurveyAnswer> festival_SurveyAnswersQuery;
    private Query<SurveyAnswer> surveyQuestion_AnswersQuery;

    public SurveyAnswerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // Column order here must match the Properties ordinals; binding indices are one higher, so
        // question (ordinal 2) binds at index 3 and is read at offset+2.
        db.execSQL("CREATE TABLE " + constraint + "\"SURVEY_ANSWER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"FESTIVAL_ID\" INTEGER," + // 1: festivalId
                "\"QUESTION\" INTEGER," + // 2: question
                "\"ORDER\" INTEGER," + // 3: order
                "\"TEXT\" TEXT," + // 4: text
                "\"TAGS\" TEXT);"); // 5: tags
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        // With ifExists false, a missing table makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SURVEY_ANSWER\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, SurveyAnswer entity) {
        // Clears what the last entity left on this reused statement, so any field skipped below is
        // sent as NULL.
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

        Long question = entity.getQuestion();
        if (question != null) {
            // A null question leaves QUESTION NULL, and since NULL never equals a value in SQL,
            // such an answer is never returned by _querySurveyQuestion_Answers.
            stmt.bindLong(3, question);
        }

        Integer order = entity.getOrder();
        if (order != null) {
            // The Integer is widened to long, the only integer width SQLiteStatement binds.
            stmt.bindLong(4, order);
        }

        String text = entity.getText();
        if (text != null) {
            stmt.bindString(5, text);
        }

        String tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(6, tags);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The id sits at offset+0; offset lets this reader start partway through a wider row.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public SurveyAnswer readEntity(Cursor cursor, int offset) {
        // Arguments go in column order, and each isNull check turns SQL NULL into Java null rather
        // than 0 or an empty string.
        SurveyAnswer entity = new SurveyAnswer( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // festivalId
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // question
            cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3), // order
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // text
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5) // tags
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, SurveyAnswer entity, int offset) {
        // Overwrites every field of the given instance, so columns that are NULL clear the fields
        // they map to.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFestivalId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setQuestion(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setOrder(cursor.isNull(offset + 3) ? null : cursor.getInt(offset + 3));
        entity.setText(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setTags(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
    }

    @Override
    protected Long updateKeyAfterInsert(SurveyAnswer entity, long rowId) {
        // Writes the assigned rowid back into the entity, so an answer inserted with a null id has
        // it set afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(SurveyAnswer entity) {
        // Returns null for a null entity instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        // Tells the base class that SurveyAnswer instances may be written to, for example when
        // updateKeyAfterInsert sets the key.
        return true;
    }

    /** Internal query to resolve the "surveyAnswers" to-many relationship of Festival. */
    public List<SurveyAnswer> _queryFestival_SurveyAnswers(Long festivalId) {
        // Only building the query is locked, so two threads arriving together build it once.
        synchronized (this) {
            if (festival_SurveyAnswersQuery == null) {
                QueryBuilder<SurveyAnswer> queryBuilder = queryBuilder();
                // eq(null) reserves parameter 0 as a placeholder; the festival id is bound on each
                // call.
                queryBuilder.where(Properties.FestivalId.eq(null));
                festival_SurveyAnswersQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives a copy for the calling thread, so the parameter set next stays
        // separate from other threads.
        Query<SurveyAnswer> query = festival_SurveyAnswersQuery.forCurrentThread();
        query.setParameter(0, festivalId);
        return query.list();
    }

    /** Internal query to resolve the "answers" to-many relationship of SurveyQuestion. */
    public List<SurveyAnswer> _querySurveyQuestion_Answers(Long question) {
        // Same lazy, locked pattern as above, with its own cached query.
        synchronized (this) {
            if (surveyQuestion_AnswersQuery == null) {
                QueryBuilder<SurveyAnswer> queryBuilder = queryBuilder();
                // Filters on QUESTION, not FESTIVAL_ID; parameter 0 receives the question id.
                queryBuilder.where(Properties.Question.eq(null));
                surveyQuestion_AnswersQuery = queryBuilder.build();
            }
        }
        Query<SurveyAnswer> query = surveyQuestion_AnswersQuery.forCurrentThread();
        // The value passed in here is the question's id from SurveyQuestion.getAnswers.
        query.setParameter(0, question);
        // No ordering is added, so answers come back in SQLite's row order, not sorted by the
        // ORDER column.
        return query.list();
    }
}
