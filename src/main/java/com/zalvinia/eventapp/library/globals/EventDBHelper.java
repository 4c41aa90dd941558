/*
 * SQLite open helper for the content database that never changes the schema itself, because any
 * version change, up or down, only raises a flag. A caller opens the database through it and then
 * reads isMigrationNeeded to decide what to do with the file.
 */
package com.zalvinia.eventapp.library.globals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zalvinia.eventapp.library.dao_entities_gen.DaoMaster;

/**
 * Opens the content database. A file of another schema version is not migrated: it is flagged,
 * and Globals replaces it with the file from the assets.
 */
public class EventDBHelper extends DaoMaster.OpenHelper {

    /**
     * Set while a database with another version is being opened, so it stays false until the
     * helper has opened one.
     */
    private boolean mMigrationNeeded = false;

    public EventDBHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        mMigrationNeeded = true;
    }

    /**
     * Overriding onDowngrade stops SQLiteOpenHelper from throwing when the file has a newer
     * version than the code.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        mMigrationNeeded = true;
    }

    public boolean isMigrationNeeded() {
        return mMigrationNeeded;
    }
}
