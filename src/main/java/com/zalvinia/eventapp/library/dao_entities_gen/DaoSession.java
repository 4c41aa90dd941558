/*
 * Builds one data-access object for each of 28 entity types over a single SQLiteDatabase and ties
 * them to one greenDAO session. The constructor copies each DAO's template configuration from the
 * caller's map and gives each copy an identity scope of the requested kind. It then constructs
 * each DAO with its copy and this session, and registers it under its entity class. clear()
 * empties the identity scope of all 28 copies. The getters hand out the same DAO instances for the
 * life of the session.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

import android.database.sqlite.SQLiteDatabase;

import java.util.Map;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * One configuration per DAO, each a clone taken in the constructor, so it belongs to this
     * session alone. Each holds the identity scope that its DAO uses and that clear() empties. A
     * new entity needs a field here, a clone and initIdentityScope step, a DAO, a registerDao
     * call, a clear() line and a getter, or it is left out of one of these paths.
     */
    private final DaoConfig contentDaoConfig;
    private final DaoConfig languageDaoConfig;
    private final DaoConfig infoItemDaoConfig;
    private final DaoConfig itemLinkDaoConfig;
    private final DaoConfig productDaoConfig;
    private final DaoConfig exhibitorDaoConfig;
    private final DaoConfig productExhibitorDaoConfig;
    private final DaoConfig surveyAnswerDaoConfig;
    private final DaoConfig surveyQuestionDaoConfig;
    private final DaoConfig surveyDaoConfig;
    private final DaoConfig poiDaoConfig;
    private final DaoConfig appMapDaoConfig;
    private final DaoConfig tourItemDaoConfig;
    private final DaoConfig tourDaoConfig;
    private final DaoConfig newsItemDaoConfig;
    private final DaoConfig fenceDaoConfig;
    private final DaoConfig programItemDaoConfig;
    private final DaoConfig stageDaoConfig;
    private final DaoConfig dayDaoConfig;
    private final DaoConfig artistDaoConfig;
    private final DaoConfig programDaoConfig;
    private final DaoConfig photoItemDaoConfig;
    private final DaoConfig photoGalleryDaoConfig;
    private final DaoConfig videoItemDaoConfig;
    private final DaoConfig videoGalleryDaoConfig;
    private final DaoConfig advertisementDaoConfig;
    private final DaoConfig tagDaoConfig;
    private final DaoConfig festivalDaoConfig;

    /**
     * Created once in the constructor and never replaced, so every getter call returns the same
     * DAO. Callers therefore share that DAO's identity scope within this session.
     */
    private final ContentDao contentDao;
    private final LanguageDao languageDao;
    private final InfoItemDao infoItemDao;
    private final ItemLinkDao itemLinkDao;
    private final ProductDao productDao;
    private final ExhibitorDao exhibitorDao;
    private final ProductExhibitorDao productExhibitorDao;
    private final SurveyAnswerDao surveyAnswerDao;
    private final SurveyQuestionDao surveyQuestionDao;
    private final SurveyDao surveyDao;
    private final PoiDao poiDao;
    private final AppMapDao appMapDao;
    private final TourItemDao tourItemDao;
    private final TourDao tourDao;
    private final NewsItemDao newsItemDao;
    private final FenceDao fenceDao;
    private final ProgramItemDao programItemDao;
    private final StageDao stageDao;
    private final DayDao dayDao;
    private final ArtistDao artistDao;
    private final ProgramDao programDao;
    private final PhotoItemDao photoItemDao;
    private final PhotoGalleryDao photoGalleryDao;
    private final VideoItemDao videoItemDao;
    private final VideoGalleryDao videoGalleryDao;
    private final AdvertisementDao advertisementDao;
    private final TagDao tagDao;
    private final FestivalDao festivalDao;

    /**
     * The map must hold an entry keyed by each of the 28 DAO classes used below. A missing key
     * makes get() return null, and the chained clone() then throws a NullPointerException, so no
     * session is built. The type argument is applied to every configuration, so all DAOs in one
     * session share the same kind of identity scope.
     */
    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to AbstractDaoSession before any DAO exists. Its generic entity
        // methods, which look up DAOs registered below, then run against this same database.
        super(db);

        // The map's entry is cloned rather than used directly, so initIdentityScope on the next
        // line changes only this session's copy. Another session built from the same map starts
        // its own scope instead of sharing cached entities with this one. The same clone-then-init
        // pair repeats for every DAO below.
        contentDaoConfig = daoConfigMap.get(ContentDao.class).clone();
        // Sets the scope on the cloned configuration. The DAO built from it later reads that scope
        // from the configuration it is given.
        contentDaoConfig.initIdentityScope(type);

        // Same clone-then-init step as for the content configuration, here keyed by
        // LanguageDao.class. The map's key class must match the DAO constructed from this copy
        // further down.
        languageDaoConfig = daoConfigMap.get(LanguageDao.class).clone();
        languageDaoConfig.initIdentityScope(type);

        infoItemDaoConfig = daoConfigMap.get(InfoItemDao.class).clone();
        infoItemDaoConfig.initIdentityScope(type);

        itemLinkDaoConfig = daoConfigMap.get(ItemLinkDao.class).clone();
        itemLinkDaoConfig.initIdentityScope(type);

        productDaoConfig = daoConfigMap.get(ProductDao.class).clone();
        productDaoConfig.initIdentityScope(type);

        exhibitorDaoConfig = daoConfigMap.get(ExhibitorDao.class).clone();
        exhibitorDaoConfig.initIdentityScope(type);

        productExhibitorDaoConfig = daoConfigMap.get(ProductExhibitorDao.class).clone();
        productExhibitorDaoConfig.initIdentityScope(type);

        surveyAnswerDaoConfig = daoConfigMap.get(SurveyAnswerDao.class).clone();
        surveyAnswerDaoConfig.initIdentityScope(type);

        surveyQuestionDaoConfig = daoConfigMap.get(SurveyQuestionDao.class).clone();
        surveyQuestionDaoConfig.initIdentityScope(type);

        surveyDaoConfig = daoConfigMap.get(SurveyDao.class).clone();
        surveyDaoConfig.initIdentityScope(type);

        poiDaoConfig = daoConfigMap.get(PoiDao.class).clone();
        poiDaoConfig.initIdentityScope(type);

        appMapDaoConfig = daoConfigMap.get(AppMapDao.class).clone();
        appMapDaoConfig.initIdentityScope(type);

        tourItemDaoConfig = daoConfigMap.get(TourItemDao.class).clone();
        tourItemDaoConfig.initIdentityScope(type);

        tourDaoConfig = daoConfigMap.get(TourDao.class).clone();
        tourDaoConfig.initIdentityScope(type);

        newsItemDaoConfig = daoConfigMap.get(NewsItemDao.class).clone();
        newsItemDaoConfig.initIdentityScope(type);

        fenceDaoConfig = daoConfigMap.get(FenceDao.class).clone();
        fenceDaoConfig.initIdentityScope(type);

        programItemDaoConfig = daoConfigMap.get(ProgramItemDao.class).clone();
        programItemDaoConfig.initIdentityScope(type);

        stageDaoConfig = daoConfigMap.get(StageDao.class).clone();
        stageDaoConfig.initIdentityScope(type);

        dayDaoConfig = daoConfigMap.get(DayDao.class).clone();
        dayDaoConfig.initIdentityScope(type);

        artistDaoConfig = daoConfigMap.get(ArtistDao.class).clone();
        artistDaoConfig.initIdentityScope(type);

        programDaoConfig = daoConfigMap.get(ProgramDao.class).clone();
        programDaoConfig.initIdentityScope(type);

        photoItemDaoConfig = daoConfigMap.get(PhotoItemDao.class).clone();
        photoItemDaoConfig.initIdentityScope(type);

        photoGalleryDaoConfig = daoConfigMap.get(PhotoGalleryDao.class).clone();
        photoGalleryDaoConfig.initIdentityScope(type);

        videoItemDaoConfig = daoConfigMap.get(VideoItemDao.class).clone();
        videoItemDaoConfig.initIdentityScope(type);

        videoGalleryDaoConfig = daoConfigMap.get(VideoGalleryDao.class).clone();
        videoGalleryDaoConfig.initIdentityScope(type);

        advertisementDaoConfig = daoConfigMap.get(AdvertisementDao.class).clone();
        advertisementDaoConfig.initIdentityScope(type);

        tagDaoConfig = daoConfigMap.get(TagDao.class).clone();
        tagDaoConfig.initIdentityScope(type);

        // Last of the 28 configurations. After this line every configuration field is assigned,
        // which the DAO constructions below rely on.
        festivalDaoConfig = daoConfigMap.get(FestivalDao.class).clone();
        festivalDaoConfig.initIdentityScope(type);

        // DAOs are created only after all configurations are ready, each from its own clone and
        // this session. Mixing up which configuration goes to which DAO would give that DAO the
        // wrong table setup.
        contentDao = new ContentDao(contentDaoConfig, this);
        languageDao = new LanguageDao(languageDaoConfig, this);
        infoItemDao = new InfoItemDao(infoItemDaoConfig, this);
        itemLinkDao = new ItemLinkDao(itemLinkDaoConfig, this);
        productDao = new ProductDao(productDaoConfig, this);
        exhibitorDao = new ExhibitorDao(exhibitorDaoConfig, this);
        productExhibitorDao = new ProductExhibitorDao(productExhibitorDaoConfig, this);
        surveyAnswerDao = new SurveyAnswerDao(surveyAnswerDaoConfig, this);
        surveyQuestionDao = new SurveyQuestionDao(surveyQuestionDaoConfig, this);
        surveyDao = new SurveyDao(surveyDaoConfig, this);
        poiDao = new PoiDao(poiDaoConfig, this);
        appMapDao = new AppMapDao(appMapDaoConfig, this);
        tourItemDao = new TourItemDao(tourItemDaoConfig, this);
        tourDao = new TourDao(tourDaoConfig, this);
        newsItemDao = new NewsItemDao(newsItemDaoConfig, this);
        fenceDao = new FenceDao(fenceDaoConfig, this);
        programItemDao = new ProgramItemDao(programItemDaoConfig, this);
        stageDao = new StageDao(stageDaoConfig, this);
        dayDao = new DayDao(dayDaoConfig, this);
        artistDao = new ArtistDao(artistDaoConfig, this);
        programDao = new ProgramDao(programDaoConfig, this);
        photoItemDao = new PhotoItemDao(photoItemDaoConfig, this);
        photoGalleryDao = new PhotoGalleryDao(photoGalleryDaoConfig, this);
        videoItemDao = new VideoItemDao(videoItemDaoConfig, this);
        videoGalleryDao = new VideoGalleryDao(videoGalleryDaoConfig, this);
        advertisementDao = new AdvertisementDao(advertisementDaoConfig, this);
        tagDao = new TagDao(tagDaoConfig, this);
        // After this line every DAO field is set, so the final fields are complete before
        // registration starts.
        festivalDao = new FestivalDao(festivalDaoConfig, this);

        // Maps each entity class to its DAO in AbstractDaoSession. Session-level calls that take
        // an entity object or class can then find the right DAO. An entity class left unregistered
        // cannot be used through those generic methods, even though its getter still works.
        registerDao(Content.class, contentDao);
        registerDao(Language.class, languageDao);
        registerDao(InfoItem.class, infoItemDao);
        registerDao(ItemLink.class, itemLinkDao);
        registerDao(Product.class, productDao);
        registerDao(Exhibitor.class, exhibitorDao);
        registerDao(ProductExhibitor.class, productExhibitorDao);
        registerDao(SurveyAnswer.class, surveyAnswerDao);
        registerDao(SurveyQuestion.class, surveyQuestionDao);
        registerDao(Survey.class, surveyDao);
        registerDao(Poi.class, poiDao);
        registerDao(AppMap.class, appMapDao);
        registerDao(TourItem.class, tourItemDao);
        registerDao(Tour.class, tourDao);
        registerDao(NewsItem.class, newsItemDao);
        registerDao(Fence.class, fenceDao);
        registerDao(ProgramItem.class, programItemDao);
        registerDao(Stage.class, stageDao);
        registerDao(Day.class, dayDao);
        registerDao(Artist.class, artistDao);
        registerDao(Program.class, programDao);
        registerDao(PhotoItem.class, photoItemDao);
        registerDao(PhotoGallery.class, photoGalleryDao);
        registerDao(VideoItem.class, videoItemDao);
        registerDao(VideoGallery.class, videoGalleryDao);
        registerDao(Advertisement.class, advertisementDao);
        registerDao(Tag.class, tagDao);
        // Registration finishes the constructor. From here on both the typed getters and the
        // session's entity-class lookups reach the same 28 DAO instances.
        registerDao(Festival.class, festivalDao);
    }
    
    /**
     * Drops every entity each DAO has cached in its identity scope, one configuration at a time.
     * No database rows are touched. Later loads build fresh objects from the database instead of
     * returning instances held from earlier reads, which matters once rows have changed outside
     * these DAOs.
     */
    public void clear() {
        contentDaoConfig.getIdentityScope().clear();
        languageDaoConfig.getIdentityScope().clear();
        infoItemDaoConfig.getIdentityScope().clear();
        itemLinkDaoConfig.getIdentityScope().clear();
        productDaoConfig.getIdentityScope().clear();
        exhibitorDaoConfig.getIdentityScope().clear();
        productExhibitorDaoConfig.getIdentityScope().clear();
        surveyAnswerDaoConfig.getIdentityScope().clear();
        surveyQuestionDaoConfig.getIdentityScope().clear();
        surveyDaoConfig.getIdentityScope().clear();
        poiDaoConfig.getIdentityScope().clear();
        appMapDaoConfig.getIdentityScope().clear();
        tourItemDaoConfig.getIdentityScope().clear();
        tourDaoConfig.getIdentityScope().clear();
        newsItemDaoConfig.getIdentityScope().clear();
        fenceDaoConfig.getIdentityScope().clear();
        programItemDaoConfig.getIdentityScope().clear();
        stageDaoConfig.getIdentityScope().clear();
        dayDaoConfig.getIdentityScope().clear();
        artistDaoConfig.getIdentityScope().clear();
        programDaoConfig.getIdentityScope().clear();
        photoItemDaoConfig.getIdentityScope().clear();
        photoGalleryDaoConfig.getIdentityScope().clear();
        videoItemDaoConfig.getIdentityScope().clear();
        videoGalleryDaoConfig.getIdentityScope().clear();
        advertisementDaoConfig.getIdentityScope().clear();
        tagDaoConfig.getIdentityScope().clear();
        // The festival scope is cleared last, like every other scope here. A configuration missing
        // from this list would keep serving its old cached objects after clear().
        festivalDaoConfig.getIdentityScope().clear();
    }

    /**
     * Returns the instance created in the constructor; no new DAO or configuration is made per
     * call.
     */
    public ContentDao getContentDao() {
        return contentDao;
    }

    public LanguageDao getLanguageDao() {
        return languageDao;
    }

    public InfoItemDao getInfoItemDao() {
        return infoItemDao;
    }

    public ItemLinkDao getItemLinkDao() {
        return itemLinkDao;
    }

    public ProductDao getProductDao() {
        return productDao;
    }

    public ExhibitorDao getExhibitorDao() {
        return exhibitorDao;
    }

    public ProductExhibitorDao getProductExhibitorDao() {
        return productExhibitorDao;
    }

    public SurveyAnswerDao getSurveyAnswerDao() {
        return surveyAnswerDao;
    }

    public SurveyQuestionDao getSurveyQuestionDao() {
        return surveyQuestionDao;
    }

    public SurveyDao getSurveyDao() {
        return surveyDao;
    }

    public PoiDao getPoiDao() {
        return poiDao;
    }

    public AppMapDao getAppMapDao() {
        return appMapDao;
    }

    public TourItemDao getTourItemDao() {
        return tourItemDao;
    }

    public TourDao getTourDao() {
        return tourDao;
    }

    public NewsItemDao getNewsItemDao() {
        return newsItemDao;
    }

    public FenceDao getFenceDao() {
        return fenceDao;
    }

    public ProgramItemDao getProgramItemDao() {
        return programItemDao;
    }

    public StageDao getStageDao() {
        return stageDao;
    }

    public DayDao getDayDao() {
        return dayDao;
    }

    public ArtistDao getArtistDao() {
        return artistDao;
    }

    public ProgramDao getProgramDao() {
        return programDao;
    }

    public PhotoItemDao getPhotoItemDao() {
        return photoItemDao;
    }

    public PhotoGalleryDao getPhotoGalleryDao() {
        return photoGalleryDao;
    }

    public VideoItemDao getVideoItemDao() {
        return videoItemDao;
    }

    public VideoGalleryDao getVideoGalleryDao() {
        return videoGalleryDao;
    }

    public AdvertisementDao getAdvertisementDao() {
        return advertisementDao;
    }

    public TagDao getTagDao() {
        return tagDao;
    }

    /**
     * Like every getter here, it returns the single FestivalDao built in the constructor. That DAO
     * uses the festival configuration, so it shares the identity scope that clear() empties.
     */
    public FestivalDao getFestivalDao() {
        return festivalDao;
    }

}
