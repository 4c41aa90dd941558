/*
 * Central greenDAO setup for the app database. SCHEMA_VERSION is given both to the SQLite open
 * helper and to the master, and the static helpers create or drop the table for each entity DAO.
 * The constructor registers the same DAO classes in the same order, which fills the shared
 * configuration map. Each newSession call builds a DaoSession over the same database and that map.
 * OpenHelper creates all tables on first open and leaves upgrades to a subclass.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import de.greenrobot.dao.AbstractDaoMaster;
import de.greenrobot.dao.identityscope.IdentityScopeType;

public class DaoMaster extends AbstractDaoMaster {
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on existing installs. Create, drop
     * and register must all cover the same set of DAOs.
     */
    public static final int SCHEMA_VERSION = 24;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(SQLiteDatabase db, boolean ifNotExists) {
        ContentDao.createTable(db, ifNotExists);
        LanguageDao.createTable(db, ifNotExists);
        InfoItemDao.createTable(db, ifNotExists);
        ItemLinkDao.createTable(db, ifNotExists);
        ProductDao.createTable(db, ifNotExists);
        ExhibitorDao.createTable(db, ifNotExists);
        ProductExhibitorDao.createTable(db, ifNotExists);
        SurveyAnswerDao.createTable(db, ifNotExists);
        SurveyQuestionDao.createTable(db, ifNotExists);
        SurveyDao.createTable(db, ifNotExists);
        PoiDao.createTable(db, ifNotExists);
        AppMapDao.createTable(db, ifNotExists);
        TourItemDao.createTable(db, ifNotExists);
        TourDao.createTable(db, ifNotExists);
        NewsItemDao.createTable(db, ifNotExists);
        FenceDao.createTable(db, ifNotExists);
        ProgramItemDao.createTable(db, ifNotExists);
        StageDao.createTable(db, ifNotExists);
        DayDao.createTable(db, ifNotExists);
        ArtistDao.createTable(db, ifNotExists);
        ProgramDao.createTable(db, ifNotExists);
        PhotoItemDao.createTable(db, ifNotExists);
        PhotoGalleryDao.createTable(db, ifNotExists);
        VideoItemDao.createTable(db, ifNotExists);
        VideoGalleryDao.createTable(db, ifNotExists);
        AdvertisementDao.createTable(db, ifNotExists);
        TagDao.createTable(db, ifNotExists);
        FestivalDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(SQLiteDatabase db, boolean ifExists) {
        ContentDao.dropTable(db, ifExists);
        LanguageDao.dropTable(db, ifExists);
        InfoItemDao.dropTable(db, ifExists);
        ItemLinkDao.dropTable(db, ifExists);
        ProductDao.dropTable(db, ifExists);
        ExhibitorDao.dropTable(db, ifExists);
        ProductExhibitorDao.dropTable(db, ifExists);
        SurveyAnswerDao.dropTable(db, ifExists);
        SurveyQuestionDao.dropTable(db, ifExists);
        SurveyDao.dropTable(db, ifExists);
        PoiDao.dropTable(db, ifExists);
        AppMapDao.dropTable(db, ifExists);
        TourItemDao.dropTable(db, ifExists);
        TourDao.dropTable(db, ifExists);
        NewsItemDao.dropTable(db, ifExists);
        FenceDao.dropTable(db, ifExists);
        ProgramItemDao.dropTable(db, ifExists);
        StageDao.dropTable(db, ifExists);
        DayDao.dropTable(db, ifExists);
        ArtistDao.dropTable(db, ifExists);
        ProgramDao.dropTable(db, ifExists);
        PhotoItemDao.dropTable(db, ifExists);
        PhotoGalleryDao.dropTable(db, ifExists);
        VideoItemDao.dropTable(db, ifExists);
        VideoGalleryDao.dropTable(db, ifExists);
        AdvertisementDao.dropTable(db, ifExists);
        TagDao.dropTable(db, ifExists);
        FestivalDao.dropTable(db, ifExists);
    }
    
    /**
     * Abstract because SQLiteOpenHelper's onUpgrade is not implemented here, so a subclass must
     * decide how to handle a schema version change.
     */
    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // The database is new at this point, so false is used and no IF NOT EXISTS clause is
            // needed.
            createAllTables(db, false);
        }
    }

    public DaoMaster(SQLiteDatabase db) {
        // Each registered DAO class gets a configuration entry in daoConfigMap. A DAO that is not
        // registered here is not available from sessions created by this master.
        super(db, SCHEMA_VERSION);
        registerDaoClass(ContentDao.class);
        registerDaoClass(LanguageDao.class);
        registerDaoClass(InfoItemDao.class);
        registerDaoClass(ItemLinkDao.class);
        registerDaoClass(ProductDao.class);
        registerDaoClass(ExhibitorDao.class);
        registerDaoClass(ProductExhibitorDao.class);
        registerDaoClass(SurveyAnswerDao.class);
        registerDaoClass(SurveyQuestionDao.class);
        registerDaoClass(SurveyDao.class);
        registerDaoClass(PoiDao.class);
        registerDaoClass(AppMapDao.class);
        registerDaoClass(TourItemDao.class);
        registerDaoClass(TourDao.class);
        registerDaoClass(NewsItemDao.class);
        registerDaoClass(FenceDao.class);
        registerDaoClass(ProgramItemDao.class);
        registerDaoClass(StageDao.class);
        registerDaoClass(DayDao.class);
        registerDaoClass(ArtistDao.class);
        registerDaoClass(ProgramDao.class);
        registerDaoClass(PhotoItemDao.class);
        registerDaoClass(PhotoGalleryDao.class);
        registerDaoClass(VideoItemDao.class);
        registerDaoClass(VideoGalleryDao.class);
        registerDaoClass(AdvertisementDao.class);
        registerDaoClass(TagDao.class);
        registerDaoClass(FestivalDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Sessions from this overload use the Session identity scope, so within one session,
        // loading the same row twice gives back the same cached entity object.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        // Lets the caller pick the identity scope. For example, IdentityScopeType.None returns a
        // new object on each load.
        return new DaoSession(db, type, daoConfigMap);
    }
    
}
