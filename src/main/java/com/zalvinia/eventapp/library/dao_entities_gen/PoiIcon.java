package com.zalvinia.eventapp.library.dao_entities_gen;

/**
 * Entity mapped to table "POI_ICON".
 */
public class PoiIcon {

    /**
     * poiId is a primitive long to match the NOT NULL POI_ID column, so it is 0 until it is set.
     */
    private long poiId;
    private Long imageId;

    public PoiIcon() {
    }

    public PoiIcon(long poiId, Long imageId) {
        this.poiId = poiId;
        this.imageId = imageId;
    }

    public long getPoiId() {
        return poiId;
    }

    public void setPoiId(long poiId) {
        this.poiId = poiId;
    }

    public Long getImageId() {
        return imageId;
    }

    public void setImageId(Long imageId) {
        this.imageId = imageId;
    }

    // KEEP METHODS - put your custom methods here
    public PoiIcon(Long imageId) {
        // This constructor leaves poiId at 0, so the row is stored with POI_ID 0 unless setPoiId
        // is called before insert.
        this.imageId = imageId;
    }
    // KEEP METHODS END

}
