/*
 * A Realm object pairing an entity name with two RealmList<RealmLong> lists, ids and counts, each
 * read and replaced through plain getters and setters.
 */
package com.zalvinia.eventapp.library.data.realm_models;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * represents the count status of subscribers for certain entities
 */
public class SubscriptionCount extends RealmObject {

    private String entity;
    /**
     * Nothing in this class keeps ids and counts the same length.
     */
    private RealmList<RealmLong> ids;
    private RealmList<RealmLong> counts;

    public String getEntity() {
        return entity;
    }

    public void setEntity(String entity) {
        this.entity = entity;
    }

    public RealmList<RealmLong> getIds() {
        return ids;
    }

    public void setIds(RealmList<RealmLong> ids) {
        this.ids = ids;
    }

    public RealmList<RealmLong> getCounts() {
        return counts;
    }

    public void setCounts(RealmList<RealmLong> counts) {
        this.counts = counts;
    }
}
