/*
 * Realm record of one question's results: the question id, its type string, the per-answer results
 * and the number of responses. Like Answer it has no primary key, and it is reached through the
 * SurveyResult that lists it.
 */
package com.zalvinia.eventapp.library.data.realm_models.survey_results;

import io.realm.RealmList;
import io.realm.RealmObject;

/**
 * the result of one survey question
 */
public class Question extends RealmObject {

    private long id;
    private String type;
    private RealmList<Answer> answers;
    /**
     * Total responses to the question, kept beside each answer's own count.
     */
    private long responses;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public RealmList<Answer> getAnswers() {
        return answers;
    }

    public void setAnswers(RealmList<Answer> answers) {
        this.answers = answers;
    }

    public long getResponses() {
        return responses;
    }

    public void setResponses(long responses) {
        this.responses = responses;
    }
}
