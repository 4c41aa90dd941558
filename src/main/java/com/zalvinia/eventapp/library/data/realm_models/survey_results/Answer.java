/*
 * Realm record of one answer's result inside a question's results: the answer id, its vote count,
 * its share and its text. It has no primary key, so every copy saved becomes a separate row.
 */
package com.zalvinia.eventapp.library.data.realm_models.survey_results;

import io.realm.RealmObject;

/**
 * the result of one answer (id = SurveyAnswer id): its vote count and share
 */
public class Answer extends RealmObject {

    private long id;
    /**
     * Kept as received and never computed from count here, so it is not checked against the
     * counts.
     */
    private float percentage;
    private int count;
    private String text;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public float getPercentage() {
        return percentage;
    }

    public void setPercentage(float percentage) {
        this.percentage = percentage;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
