/*
 * Realm record of what the user answered in one survey, with one row per survey id. It holds the
 * list of question and answer pairs and a free-text status string.
 */
package com.zalvinia.eventapp.library.data.realm_models.local_user_survey_result;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * the user's answers to one survey (id = survey id); status is "submitted" once sent
 */
public class UserSurvey extends RealmObject {

    @PrimaryKey
    private long id;
    /**
     * The answers are Realm objects themselves, so removing one from this list unlinks it but
     * leaves the answer stored.
     */
    private RealmList<UserAnswer> answers;
    private String status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public RealmList<UserAnswer> getAnswers() {
        return answers;
    }

    public void setAnswers(RealmList<UserAnswer> answers) {
        this.answers = answers;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
