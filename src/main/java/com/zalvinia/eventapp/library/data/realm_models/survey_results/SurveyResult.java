/*
 * Realm record of one survey's results with one row per survey id, holding the per-question
 * results and the time they were fetched.
 */
package com.zalvinia.eventapp.library.data.realm_models.survey_results;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * the results of one survey as the server sent them, with the time they were fetched
 */
public class SurveyResult extends RealmObject {

    @PrimaryKey
    private long surveyId;
    /**
     * Lets a reader tell how old the stored results are before showing them or fetching them
     * again.
     */
    private long timestamp;
    private RealmList<Question> questions;

    public long getSurveyId() {
        return surveyId;
    }

    public void setSurveyId(long surveyId) {
        this.surveyId = surveyId;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public RealmList<Question> getQuestions() {
        return questions;
    }

    public void setQuestions(RealmList<Question> questions) {
        this.questions = questions;
    }
}
