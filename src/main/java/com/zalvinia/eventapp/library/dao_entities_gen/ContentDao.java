/*
 * Converts between Content objects and rows of the three-column CONTENT table for AbstractDao,
 * which runs the statements and cursors and calls these methods. Writes pass through bindValues
 * and reads through readKey and readEntity. After an insert, updateKeyAfterInsert copies the new
 * row id into the object.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "CONTENT".
 */
public class ContentDao extends AbstractDao<Content, Long> {

    public static final String TABLENAME = "CONTENT";

    /**
     * Properties of entity Content.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The ordinal is both the column's position in createTable and its cursor offset; true
         * marks _id as the primary key.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Version = new Property(1, Long.class, "version", false, "VERSION");
        public final static Property Language = new Property(2, String.class, "language", false, "LANGUAGE");
    }

    public ContentDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONTENT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY ," + // 0: id
                "\"VERSION\" INTEGER," + // 1: version
                "\"LANGUAGE\" TEXT);"); // 2: language
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONTENT\"";
        db.execSQL(sql);
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, Content entity) {
        // The statement is reused, so old bindings are cleared first; a null field then leaves its
        // parameter unbound and SQLite stores NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        if (id != null) {
            // Bind positions count from 1, one above the ordinal: id binds at 1, version at 2 and
            // language at 3.
            stmt.bindLong(1, id);
        }

        Long version = entity.getVersion();
        if (version != null) {
            stmt.bindLong(2, version);
        }

        String language = entity.getLanguage();
        if (language != null) {
            stmt.bindString(3, language);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this table's columns start in the cursor row; with offset 0 the key is
        // column 0 and language is column 2.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public Content readEntity(Cursor cursor, int offset) {
        Content entity = new Content( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // version
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // language
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, Content entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setVersion(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setLanguage(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(Content entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so SQLite's row id is the key, and a Content inserted
        // with a null id gets its id here.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(Content entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }
}
