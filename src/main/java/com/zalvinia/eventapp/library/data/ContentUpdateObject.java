/*
 * Holds the content of one update on top of the Content fields it inherits: a Festival, a single
 * AppMap, and for each kind of entity a list of entity objects next to a List<Long> whose name
 * ends in _del. The class only exposes these through getters. No constructor or setter here
 * assigns a field, so each one stays null unless something outside this class fills it. Getters
 * return the stored references as they are: a caller that changes a returned list changes this
 * object's state, and every getter can return null.
 */
package com.zalvinia.eventapp.library.data;

import com.zalvinia.eventapp.library.dao_entities_gen.Advertisement;
import com.zalvinia.eventapp.library.dao_entities_gen.AppMap;
import com.zalvinia.eventapp.library.dao_entities_gen.Artist;
import com.zalvinia.eventapp.library.dao_entities_gen.Content;
import com.zalvinia.eventapp.library.dao_entities_gen.Day;
import com.zalvinia.eventapp.library.dao_entities_gen.Exhibitor;
import com.zalvinia.eventapp.library.dao_entities_gen.Fence;
import com.zalvinia.eventapp.library.dao_entities_gen.Festival;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItem;
import com.zalvinia.eventapp.library.dao_entities_gen.ItemLink;
import com.zalvinia.eventapp.library.dao_entities_gen.NewsItem;
import com.zalvinia.eventapp.library.dao_entities_gen.PhotoGallery;
import com.zalvinia.eventapp.library.dao_entities_gen.PhotoItem;
import com.zalvinia.eventapp.library.dao_entities_gen.Poi;
import com.zalvinia.eventapp.library.dao_entities_gen.Product;
import com.zalvinia.eventapp.library.dao_entities_gen.Program;
import com.zalvinia.eventapp.library.dao_entities_gen.ProgramItem;
import com.zalvinia.eventapp.library.dao_entities_gen.Stage;
import com.zalvinia.eventapp.library.dao_entities_gen.Survey;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyAnswer;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyQuestion;
import com.zalvinia.eventapp.library.dao_entities_gen.Tag;
import com.zalvinia.eventapp.library.dao_entities_gen.Tour;
import com.zalvinia.eventapp.library.dao_entities_gen.TourItem;
import com.zalvinia.eventapp.library.dao_entities_gen.VideoGallery;
import com.zalvinia.eventapp.library.dao_entities_gen.VideoItem;

import java.util.List;

public class ContentUpdateObject extends Content {

    /**
     * Held as a single object, unlike the entity kinds below, which come as lists.
     */
    private Festival festival;
    /**
     * Each entity kind has two fields, a List<Long> ending in _del and a list of the entity type.
     * The order of each pair varies (exhibitors, galleries and videoGalleries list the entities
     * first) and carries no meaning.
     */
    private List<Long> infoItems_del;
    private List<InfoItem> infoItems;
    private List<Long> itemLinks_del;
    private List<ItemLink> itemLinks;
    private List<Long> products_del;
    private List<Product> products;
    private List<Exhibitor> exhibitors;
    private List<Long> exhibitors_del;
    private List<Long> surveys_del;
    private List<Survey> surveys;
    private List<Long> surveyQuestions_del;
    private List<SurveyQuestion> surveyQuestions;
    private List<Long> surveyAnswers_del;
    private List<SurveyAnswer> surveyAnswers;
    private List<Long> tours_del;
    private List<Tour> tours;
    private List<Long> tourItems_del;
    private List<TourItem> tourItems;
    private List<Long> pois_del;
    private List<Poi> pois;
    private List<Long> fences_del;
    private List<Fence> fences;
    private List<Long> newsItems_del;
    private List<NewsItem> newsItems;
    /**
     * A single AppMap, separate from the maps and maps_del lists further down; getMap and getMaps
     * return different fields.
     */
    private AppMap map;
    private List<Long> programItems_del;
    private List<ProgramItem> programItems;
    private List<Long> artists_del;
    private List<Artist> artists;
    private List<Long> stages_del;
    private List<Stage> stages;
    private List<Long> days_del;
    private List<Day> days;
    private List<Long> programs_del;
    private List<Program> programs;
    private List<Long> photos_del;
    private List<PhotoItem> photos;
    private List<PhotoGallery> galleries;
    private List<Long> galleries_del;
    private List<Long> videos_del;
    private List<VideoItem> videos;
    private List<VideoGallery> videoGalleries;
    private List<Long> videoGalleries_del;
    private List<Long> maps_del;
    private List<AppMap> maps;
    private List<Long> advertisements_del;
    private List<Advertisement> advertisements;
    private List<Long> tags_del;
    private List<Tag> tags;

    /**
     * Returns null when no festival was set; nothing here creates a default.
     */
    public Festival getFestival() {
        return festival;
    }

    /**
     * Like every _del getter, returns the List<Long> as stored. It is not copied or checked
     * against the matching entity list, so the two can hold overlapping or unrelated values.
     */
    public List<Long> getInfoItems_del() {
        return infoItems_del;
    }

    /**
     * Returns the stored list itself. An empty list and null are different results, and this class
     * does not turn one into the other.
     */
    public List<InfoItem> getInfoItems() {
        return infoItems;
    }

    public List<Long> getItemLinks_del() {
        return itemLinks_del;
    }

    public List<ItemLink> getItemLinks() {
        return itemLinks;
    }

    public List<Long> getProducts_del() {
        return products_del;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<Exhibitor> getExhibitors() {
        return exhibitors;
    }

    public List<Long> getExhibitors_del() {
        return exhibitors_del;
    }

    public List<Long> getSurveys_del() {
        return surveys_del;
    }

    public List<Survey> getSurveys() {
        return surveys;
    }

    public List<Long> getSurveyQuestions_del() {
        return surveyQuestions_del;
    }

    public List<SurveyQuestion> getSurveyQuestions() {
        return surveyQuestions;
    }

    public List<Long> getSurveyAnswers_del() {
        return surveyAnswers_del;
    }

    public List<SurveyAnswer> getSurveyAnswers() {
        return surveyAnswers;
    }

    public List<Long> getTours_del() {
        return tours_del;
    }

    public List<Tour> getTours() {
        return tours;
    }

    public List<Long> getTourItems_del() {
        return tourItems_del;
    }

    public List<TourItem> getTourItems() {
        return tourItems;
    }

    public List<Long> getPois_del() {
        return pois_del;
    }

    public List<Poi> getPois() {
        return pois;
    }

    public List<Long> getFences_del() {
        return fences_del;
    }

    public List<Fence> getFences() {
        return fences;
    }

    public List<Long> getNewsItems_del() {
        return newsItems_del;
    }

    public List<NewsItem> getNewsItems() {
        return newsItems;
    }

    /**
     * Returns the single map field, not an element of getMaps.
     */
    public AppMap getMap() {
        return map;
    }

    public List<Long> getProgramItems_del() {
        return programItems_del;
    }

    public List<ProgramItem> getProgramItems() {
        return programItems;
    }

    public List<Long> getArtists_del() {
        return artists_del;
    }

    public List<Artist> getArtists() {
        return artists;
    }

    public List<Long> getStages_del() {
        return stages_del;
    }

    public List<Stage> getStages() {
        return stages;
    }

    public List<Long> getDays_del() {
        return days_del;
    }

    public List<Day> getDays() {
        return days;
    }

    public List<Long> getPrograms_del() {
        return programs_del;
    }

    public List<Program> getPrograms() {
        return programs;
    }

    public List<Long> getPhotos_del() {
        return photos_del;
    }

    public List<PhotoItem> getPhotos() {
        return photos;
    }

    /**
     * PhotoGallery objects come from this getter and PhotoItem objects from getPhotos; the two
     * lists are kept apart and nothing here links them.
     */
    public List<PhotoGallery> getGalleries() {
        return galleries;
    }

    public List<Long> getGalleries_del() {
        return galleries_del;
    }

    public List<Long> getVideos_del() {
        return videos_del;
    }

    public List<VideoItem> getVideos() {
        return videos;
    }

    /**
     * VideoGallery objects live in their own list, apart from the VideoItem list returned by
     * getVideos.
     */
    public List<VideoGallery> getVideoGalleries() {
        return videoGalleries;
    }

    public List<Long> getVideoGalleries_del() {
        return videoGalleries_del;
    }

    public List<Long> getMaps_del() {
        return maps_del;
    }

    /**
     * Unlike getMap, returns the list field, which need not contain the single map.
     */
    public List<AppMap> getMaps() {
        return maps;
    }

    public List<Long> getAdvertisements_del() {
        return advertisements_del;
    }

    public List<Advertisement> getAdvertisements() {
        return advertisements;
    }

    public List<Long> getTags_del() {
        return tags_del;
    }

    /**
     * Last of the paired getters; like the rest, it returns null if the tags field was never
     * filled.
     */
    public List<Tag> getTags() {
        return tags;
    }
}
