/*
 * Maps Language rows to and from the LANGUAGE table, which has two columns (FESTIVAL_ID and
 * LANGUAGE) and no primary key. Writes go through bindValues, and reads go through readEntity,
 * using the column order given in Properties. Festival.getLanguages calls _queryFestival_Languages
 * with its id to load its languages lazily. The key type is Void, so key lookups yield null.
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
 * DAO for table "LANGUAGE".
 */
public class LanguageDao extends AbstractDao<Language, Void> {

    public static final String TABLENAME = "LANGUAGE";

    /**
     * Properties of entity Language.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinals 0 and 1 match the cursor offsets in readEntity and, plus one, the 1-based
         * bind indices in bindValues, so reordering columns means changing all three.
         */
        public final static Property FestivalId = new Property(0, long.class, "festivalId", false, "FESTIVAL_ID");
        public final static Property Language = new Property(1, String.class, "language", false, "LANGUAGE");
    }

    private Query<Language> festival_LanguagesQuery;

    public LanguageDao(DaoConfig config) {
        super(config);
    }

    public LanguageDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /**
     * Creates the underlying database table.
     */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "LANGUAGE" (...),
        // so calling it on an existing table does not fail.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LANGUAGE\" (" +
                "\"FESTIVAL_ID\" INTEGER NOT NULL ," + // 0: festivalId
                "\"LANGUAGE\" TEXT);"); // 1: language
    }

    /**
     * Drops the underlying database table.
     */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LANGUAGE\"";
        db.execSQL(sql);
    }

    /**
     * @inheritdoc
     */
    @Override
    protected void bindValues(SQLiteStatement stmt, Language entity) {
        // Clearing first matters because a null language is skipped below, and it must then be
        // written as NULL rather than keep the previous entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getFestivalId());
 
        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(2, language);
        }
    }

    /** @inheritdoc */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        // The table has no key column, so there is never a key to read.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public Language readEntity(Cursor cursor, int offset) {
        // The offset allows reading from a cursor whose Language columns do not start at 0, for
        // example offset 3 reads festivalId from column 3 and language from column 4.
        Language entity = new Language(
            cursor.getLong(offset + 0), // festivalId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // language
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Language entity, int offset) {
        entity.setFestivalId(cursor.getLong(offset + 0));
        entity.setLanguage(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    /** @inheritdoc */
    @Override
    protected Void updateKeyAfterInsert(Language entity, long rowId) {
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(Language entity) {
        return null;
    }

    /** @inheritdoc */
    @Override    
    protected boolean isEntityUpdateable() {
        return true;
    }
    
    /** Internal query to resolve the "languages" to-many relationship of Festival. */
    public List<Language> _queryFestival_Languages(long festivalId) {
        synchronized (this) {
            // The query is built once under the DAO's lock; eq(null) is only a placeholder that
            // setParameter fills in on each call.
            if (festival_LanguagesQuery == null) {
                QueryBuilder<Language> queryBuilder = queryBuilder();
                queryBuilder.where(Properties.FestivalId.eq(null));
                festival_LanguagesQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives each thread its own copy, so setting the parameter here cannot
        // change a query running on another thread.
        Query<Language> query = festival_LanguagesQuery.forCurrentThread();
        query.setParameter(0, festivalId);
        return query.list();
    }

}
