/*
 * One answer of the user, stored in Realm as the question id and the answer as text. Because of
 * its Jackson filter id, a writer must register a filter under that name, and that filter decides
 * which fields are serialized.
 */
package com.zalvinia.eventapp.library.data.realm_models.local_user_survey_result;

import com.fasterxml.jackson.annotation.JsonFilter;

import io.realm.RealmObject;

/**
 * the user's answer to one survey question, sent as is with submitSurvey
 */
@JsonFilter("local_user_survey_result")
public class UserAnswer extends RealmObject {

    private long question;
    private String answer;

    public long getQuestion() {
        return question;
    }

    public void setQuestion(long question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
