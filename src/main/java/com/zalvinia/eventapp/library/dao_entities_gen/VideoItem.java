/*
 * Holds one row of the VIDEO_ITEM table: its own key, the ids of the festival and of the gallery
 * it belongs to, and display data (title, preview URL, video service, video id and a sort order).
 * Every field is a nullable wrapper, so a missing column value is kept as null rather than 0 or an
 * empty string. VideoItemDao fills and reads these fields in the constructor's parameter order.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

/**
 * Entity mapped to table "VIDEO_ITEM".
 */
public class VideoItem {

    private Long id;
    /**
     * VideoItemDao's festival query selects items by this value.
     */
    private Long festivalId;
    /**
     * Id of the owning VideoGallery. VideoGallery.getVideoItems loads the items whose galleryId
     * equals the gallery's id.
     */
    private Long galleryId;
    private String title;
    private String previewUrl;
    private String videoService;
    private String videoId;
    /**
     * Stored in an INTEGER column named ORDER, bound as a long and read back with getInt. A null
     * value stays NULL in the table.
     */
    private Integer order;

    public VideoItem() {
    }

    public VideoItem(Long id, Long festivalId, Long galleryId, String title, String previewUrl, String videoService, String videoId, Integer order) {
        this.id = id;
        this.festivalId = festivalId;
        this.galleryId = galleryId;
        this.title = title;
        this.previewUrl = previewUrl;
        this.videoService = videoService;
        this.videoId = videoId;
        this.order = order;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getFestivalId() {
        return festivalId;
    }

    public void setFestivalId(Long festivalId) {
        this.festivalId = festivalId;
    }

    public Long getGalleryId() {
        return galleryId;
    }

    public void setGalleryId(Long galleryId) {
        this.galleryId = galleryId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPreviewUrl() {
        return previewUrl;
    }

    public void setPreviewUrl(String previewUrl) {
        this.previewUrl = previewUrl;
    }

    public String getVideoService() {
        return videoService;
    }

    public void setVideoService(String videoService) {
        this.videoService = videoService;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }
}
