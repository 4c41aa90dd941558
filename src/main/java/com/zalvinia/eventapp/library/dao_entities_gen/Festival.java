package com.zalvinia.eventapp.library.dao_entities_gen;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity for one festival row. The Content and every list relation are loaded lazily through
 * daoSession and cached on this instance. A Festival made with a constructor therefore stays
 * detached until __setDaoSession is called with a session, and any relation getter with nothing
 * cached throws DaoException.
 */
public class Festival {

    /**
     * The primary key is also the lookup key for every relation. getContent loads the Content with
     * this same id, and each to-many query filters by it.
     */
    private Long id;
    private String key;
    private String name;
    private String twitterHashtag;
    private String defaultLanguage;
    private String startDateTime;
    private String endDateTime;
    private Boolean enableBLE;
    private Boolean enableGRM;
    private String grmAccuracy;
    private String enableHere;
    private Boolean enableWall;
    private Float checkinRadius;
    private Integer checkinPopupDelay;
    private Integer checkinDelay;
    private Boolean showProgramTimes;
    private Boolean enableGPS;

    /**
     * Used to resolve relations
     */
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    private transient FestivalDao myDao;

    /**
     * Cached to-one target, valid only while content__resolvedKey equals id.
     */
    private Content content;
    /**
     * Id the cached content was loaded for. It stays null until the first resolve, and getContent
     * compares it with id to detect that id has changed since.
     */
    private Long content__resolvedKey;

    /**
     * To-many caches, where null means not loaded yet. They are not cleared when id changes, so
     * after setId or setContent the previous id's lists are still returned until the matching
     * reset method runs.
     */
    private List<Language> languages;
    private List<InfoItem> infoItems;
    private List<Product> products;
    private List<Exhibitor> exhibitors;
    private List<Survey> surveys;
    private List<AppMap> appMaps;
    private List<NewsItem> newsItems;
    private List<Fence> fences;
    private List<ProgramItem> programItems;
    private List<Stage> stages;
    private List<Day> days;
    private List<Artist> artists;
    private List<Program> programs;
    private List<PhotoItem> photoItems;
    private List<PhotoGallery> photoGalleries;
    private List<VideoItem> videoItems;
    private List<VideoGallery> videoGalleries;
    private List<Advertisement> advertisements;
    private List<ItemLink> itemLinks;
    private List<Tour> tours;
    private List<TourItem> tourItems;
    private List<SurveyQuestion> surveyQuestions;
    private List<SurveyAnswer> surveyAnswers;
    private List<Tag> tags;

    public Festival() {
    }

    public Festival(Long id) {
        this.id = id;
    }

    /**
     * Fills only the column fields. daoSession and myDao stay null, so delete, update, refresh and
     * uncached relation getters throw until a session is attached.
     */
    public Festival(Long id, String key, String name, String twitterHashtag, String defaultLanguage, String startDateTime, String endDateTime, Boolean enableBLE, Boolean enableGRM, String grmAccuracy, String enableHere, Boolean enableWall, Float checkinRadius, Integer checkinPopupDelay, Integer checkinDelay, Boolean showProgramTimes, Boolean enableGPS) {
        this.id = id;
        this.key = key;
        this.name = name;
        this.twitterHashtag = twitterHashtag;
        this.defaultLanguage = defaultLanguage;
        this.startDateTime = startDateTime;
        this.endDateTime = endDateTime;
        this.enableBLE = enableBLE;
        this.enableGRM = enableGRM;
        this.grmAccuracy = grmAccuracy;
        this.enableHere = enableHere;
        this.enableWall = enableWall;
        this.checkinRadius = checkinRadius;
        this.checkinPopupDelay = checkinPopupDelay;
        this.checkinDelay = checkinDelay;
        this.showProgramTimes = showProgramTimes;
        this.enableGPS = enableGPS;
    }

    /**
     * called by internal mechanisms, do not call yourself.
     */
    public void __setDaoSession(DaoSession daoSession) {
        // Passing null detaches the entity: myDao becomes null too, so delete, update and refresh
        // throw. Relations that are already cached still return their values.
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getFestivalDao() : null;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTwitterHashtag() {
        return twitterHashtag;
    }

    public void setTwitterHashtag(String twitterHashtag) {
        this.twitterHashtag = twitterHashtag;
    }

    public String getDefaultLanguage() {
        return defaultLanguage;
    }

    public void setDefaultLanguage(String defaultLanguage) {
        this.defaultLanguage = defaultLanguage;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public String getEndDateTime() {
        return endDateTime;
    }

    public void setEndDateTime(String endDateTime) {
        this.endDateTime = endDateTime;
    }

    public Boolean getEnableBLE() {
        return enableBLE;
    }

    public void setEnableBLE(Boolean enableBLE) {
        this.enableBLE = enableBLE;
    }

    public Boolean getEnableGRM() {
        return enableGRM;
    }

    public void setEnableGRM(Boolean enableGRM) {
        this.enableGRM = enableGRM;
    }

    public String getGrmAccuracy() {
        return grmAccuracy;
    }

    public void setGrmAccuracy(String grmAccuracy) {
        this.grmAccuracy = grmAccuracy;
    }

    public String getEnableHere() {
        return enableHere;
    }

    public void setEnableHere(String enableHere) {
        this.enableHere = enableHere;
    }

    public Boolean getEnableWall() {
        return enableWall;
    }

    public void setEnableWall(Boolean enableWall) {
        this.enableWall = enableWall;
    }

    public Float getCheckinRadius() {
        return checkinRadius;
    }

    public void setCheckinRadius(Float checkinRadius) {
        this.checkinRadius = checkinRadius;
    }

    public Integer getCheckinPopupDelay() {
        return checkinPopupDelay;
    }

    public void setCheckinPopupDelay(Integer checkinPopupDelay) {
        this.checkinPopupDelay = checkinPopupDelay;
    }

    public Integer getCheckinDelay() {
        return checkinDelay;
    }

    public void setCheckinDelay(Integer checkinDelay) {
        this.checkinDelay = checkinDelay;
    }

    public Boolean getShowProgramTimes() {
        return showProgramTimes;
    }

    public void setShowProgramTimes(Boolean showProgramTimes) {
        this.showProgramTimes = showProgramTimes;
    }

    public Boolean getEnableGPS() {
        return enableGPS;
    }

    public void setEnableGPS(Boolean enableGPS) {
        this.enableGPS = enableGPS;
    }

    /**
     * To-one relationship, resolved on first access.
     */
    public Content getContent() {
        // Content is looked up by this festival's own id, not by a separate foreign key column.
        Long __key = id;
        // Reloads when never resolved or when id changed since the last load. For example,
        // resolving for 5 and then calling setId(7) makes the next call load Content 7. With a
        // null id the resolved key is stored as null too, so every call queries again.
        if (content__resolvedKey == null || !content__resolvedKey.equals(__key)) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ContentDao targetDao = daoSession.getContentDao();
            // The load runs outside the lock, so two threads may both load. The lock only keeps
            // content and content__resolvedKey updated as a pair, and the last writer wins.
            Content contentNew = targetDao.load(__key);
            synchronized (this) {
                content = contentNew;
                content__resolvedKey = __key;
            }
        }
        return content;
    }

    /**
     * Changes this festival's id, not only the relation. setContent(c) with c.getId() equal to 9
     * makes id 9, and setContent(null) sets id to null. The to-many caches are left untouched.
     */
    public void setContent(Content content) {
        synchronized (this) {
            this.content = content;
            id = content == null ? null : content.getId();
            // Marks the relation as resolved for the new id, so getContent returns the given
            // object without a database load.
            content__resolvedKey = id;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Language> getLanguages() {
        // Double-checked lazy load. The query runs without holding the lock, so a slow load does
        // not block the synchronized reset methods.
        if (languages == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LanguageDao targetDao = daoSession.getLanguageDao();
            // The query takes a primitive long, so a null id throws NullPointerException on
            // unboxing here rather than returning an empty list.
            List<Language> languagesNew = targetDao._queryFestival_Languages(id);
            synchronized (this) {
                // Checked again under the lock. If another thread stored a list in the meantime,
                // that list is kept and this result is discarded, so all callers share one
                // instance.
                if(languages == null) {
                    languages = languagesNew;
                }
            }
        }
        // Returns the shared cached instance, so a change one caller makes to it is seen by every
        // later caller until resetLanguages.
        return languages;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetLanguages() {
        // Only drops the cache. The next getLanguages queries again with whatever id is current,
        // which is how lists follow a changed id.
        languages = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<InfoItem> getInfoItems() {
        if (infoItems == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            InfoItemDao targetDao = daoSession.getInfoItemDao();
            List<InfoItem> infoItemsNew = targetDao._queryFestival_InfoItems(id);
            synchronized (this) {
                if(infoItems == null) {
                    infoItems = infoItemsNew;
                }
            }
        }
        return infoItems;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetInfoItems() {
        infoItems = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Product> getProducts() {
        if (products == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProductDao targetDao = daoSession.getProductDao();
            List<Product> productsNew = targetDao._queryFestival_Products(id);
            synchronized (this) {
                if(products == null) {
                    products = productsNew;
                }
            }
        }
        return products;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetProducts() {
        products = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Exhibitor> getExhibitors() {
        if (exhibitors == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ExhibitorDao targetDao = daoSession.getExhibitorDao();
            List<Exhibitor> exhibitorsNew = targetDao._queryFestival_Exhibitors(id);
            synchronized (this) {
                if(exhibitors == null) {
                    exhibitors = exhibitorsNew;
                }
            }
        }
        return exhibitors;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetExhibitors() {
        exhibitors = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Survey> getSurveys() {
        if (surveys == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SurveyDao targetDao = daoSession.getSurveyDao();
            List<Survey> surveysNew = targetDao._queryFestival_Surveys(id);
            synchronized (this) {
                if(surveys == null) {
                    surveys = surveysNew;
                }
            }
        }
        return surveys;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetSurveys() {
        surveys = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<AppMap> getAppMaps() {
        if (appMaps == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AppMapDao targetDao = daoSession.getAppMapDao();
            List<AppMap> appMapsNew = targetDao._queryFestival_AppMaps(id);
            synchronized (this) {
                if(appMaps == null) {
                    appMaps = appMapsNew;
                }
            }
        }
        return appMaps;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetAppMaps() {
        appMaps = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<NewsItem> getNewsItems() {
        if (newsItems == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            NewsItemDao targetDao = daoSession.getNewsItemDao();
            List<NewsItem> newsItemsNew = targetDao._queryFestival_NewsItems(id);
            synchronized (this) {
                if(newsItems == null) {
                    newsItems = newsItemsNew;
                }
            }
        }
        return newsItems;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetNewsItems() {
        newsItems = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Fence> getFences() {
        if (fences == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            FenceDao targetDao = daoSession.getFenceDao();
            List<Fence> fencesNew = targetDao._queryFestival_Fences(id);
            synchronized (this) {
                if(fences == null) {
                    fences = fencesNew;
                }
            }
        }
        return fences;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetFences() {
        fences = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<ProgramItem> getProgramItems() {
        if (programItems == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProgramItemDao targetDao = daoSession.getProgramItemDao();
            List<ProgramItem> programItemsNew = targetDao._queryFestival_ProgramItems(id);
            synchronized (this) {
                if(programItems == null) {
                    programItems = programItemsNew;
                }
            }
        }
        return programItems;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetProgramItems() {
        programItems = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Stage> getStages() {
        if (stages == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            StageDao targetDao = daoSession.getStageDao();
            List<Stage> stagesNew = targetDao._queryFestival_Stages(id);
            synchronized (this) {
                if(stages == null) {
                    stages = stagesNew;
                }
            }
        }
        return stages;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetStages() {
        stages = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Day> getDays() {
        if (days == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DayDao targetDao = daoSession.getDayDao();
            List<Day> daysNew = targetDao._queryFestival_Days(id);
            synchronized (this) {
                if(days == null) {
                    days = daysNew;
                }
            }
        }
        return days;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetDays() {
        days = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Artist> getArtists() {
        if (artists == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ArtistDao targetDao = daoSession.getArtistDao();
            List<Artist> artistsNew = targetDao._queryFestival_Artists(id);
            synchronized (this) {
                if(artists == null) {
                    artists = artistsNew;
                }
            }
        }
        return artists;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetArtists() {
        artists = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     */
    public List<Program> getPrograms() {
        if (programs == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ProgramDao targetDao = daoSession.getProgramDao();
            List<Program> programsNew = targetDao._queryFestival_Programs(id);
            synchronized (this) {
                if(programs == null) {
                    programs = programsNew;
                }
            }
        }
        return programs;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetPrograms() {
        programs = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<PhotoItem> getPhotoItems() {
        if (photoItems == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PhotoItemDao targetDao = daoSession.getPhotoItemDao();
            List<PhotoItem> photoItemsNew = targetDao._queryFestival_PhotoItems(id);
            synchronized (this) {
                if(photoItems == null) {
                    photoItems = photoItemsNew;
                }
            }
        }
        return photoItems;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetPhotoItems() {
        photoItems = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<PhotoGallery> getPhotoGalleries() {
        if (photoGalleries == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            PhotoGalleryDao targetDao = daoSession.getPhotoGalleryDao();
            List<PhotoGallery> photoGalleriesNew = targetDao._queryFestival_PhotoGalleries(id);
            synchronized (this) {
                if(photoGalleries == null) {
                    photoGalleries = photoGalleriesNew;
                }
            }
        }
        return photoGalleries;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetPhotoGalleries() {
        photoGalleries = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<VideoItem> getVideoItems() {
        if (videoItems == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VideoItemDao targetDao = daoSession.getVideoItemDao();
            List<VideoItem> videoItemsNew = targetDao._queryFestival_VideoItems(id);
            synchronized (this) {
                if(videoItems == null) {
                    videoItems = videoItemsNew;
                }
            }
        }
        return videoItems;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetVideoItems() {
        videoItems = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<VideoGallery> getVideoGalleries() {
        if (videoGalleries == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            VideoGalleryDao targetDao = daoSession.getVideoGalleryDao();
            List<VideoGallery> videoGalleriesNew = targetDao._queryFestival_VideoGalleries(id);
            synchronized (this) {
                if(videoGalleries == null) {
                    videoGalleries = videoGalleriesNew;
                }
            }
        }
        return videoGalleries;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetVideoGalleries() {
        videoGalleries = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Advertisement> getAdvertisements() {
        if (advertisements == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AdvertisementDao targetDao = daoSession.getAdvertisementDao();
            List<Advertisement> advertisementsNew = targetDao._queryFestival_Advertisements(id);
            synchronized (this) {
                if(advertisements == null) {
                    advertisements = advertisementsNew;
                }
            }
        }
        return advertisements;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetAdvertisements() {
        advertisements = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<ItemLink> getItemLinks() {
        if (itemLinks == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            ItemLinkDao targetDao = daoSession.getItemLinkDao();
            List<ItemLink> itemLinksNew = targetDao._queryFestival_ItemLinks(id);
            synchronized (this) {
                if(itemLinks == null) {
                    itemLinks = itemLinksNew;
                }
            }
        }
        return itemLinks;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetItemLinks() {
        itemLinks = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Tour> getTours() {
        if (tours == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TourDao targetDao = daoSession.getTourDao();
            List<Tour> toursNew = targetDao._queryFestival_Tours(id);
            synchronized (this) {
                if(tours == null) {
                    tours = toursNew;
                }
            }
        }
        return tours;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTours() {
        tours = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<TourItem> getTourItems() {
        if (tourItems == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TourItemDao targetDao = daoSession.getTourItemDao();
            List<TourItem> tourItemsNew = targetDao._queryFestival_TourItems(id);
            synchronized (this) {
                if(tourItems == null) {
                    tourItems = tourItemsNew;
                }
            }
        }
        return tourItems;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTourItems() {
        tourItems = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SurveyQuestion> getSurveyQuestions() {
        if (surveyQuestions == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SurveyQuestionDao targetDao = daoSession.getSurveyQuestionDao();
            List<SurveyQuestion> surveyQuestionsNew = targetDao._queryFestival_SurveyQuestions(id);
            synchronized (this) {
                if(surveyQuestions == null) {
                    surveyQuestions = surveyQuestionsNew;
                }
            }
        }
        return surveyQuestions;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetSurveyQuestions() {
        surveyQuestions = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<SurveyAnswer> getSurveyAnswers() {
        if (surveyAnswers == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SurveyAnswerDao targetDao = daoSession.getSurveyAnswerDao();
            List<SurveyAnswer> surveyAnswersNew = targetDao._queryFestival_SurveyAnswers(id);
            synchronized (this) {
                if(surveyAnswers == null) {
                    surveyAnswers = surveyAnswersNew;
                }
            }
        }
        return surveyAnswers;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetSurveyAnswers() {
        surveyAnswers = null;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    public List<Tag> getTags() {
        if (tags == null) {
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            TagDao targetDao = daoSession.getTagDao();
            List<Tag> tagsNew = targetDao._queryFestival_Tags(id);
            synchronized (this) {
                if(tags == null) {
                    tags = tagsNew;
                }
            }
        }
        return tags;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh result.
     */
    public synchronized void resetTags() {
        tags = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    public void delete() {
        // myDao is set only through __setDaoSession, so an entity that was never attached, or was
        // detached with null, cannot be deleted through this call.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        // Same precondition as delete: without an attached session there is no DAO to write
        // through.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

}
