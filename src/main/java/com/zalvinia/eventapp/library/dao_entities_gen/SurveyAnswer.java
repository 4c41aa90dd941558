/*
 * Holds one row of SURVEY_ANSWER as a plain mutable object that SurveyAnswerDao fills and reads;
 * every field is a nullable wrapper, so SQL NULL maps to null.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

/**
 * Entity mapped to table "SURVEY_ANSWER".
 */
public class SurveyAnswer {

    /**
     * Null until inserted, when SurveyAnswerDao writes the assigned rowid back into it.
     */
    private Long id;
    private Long festivalId;
    /**
     * Row id of the SurveyQuestion this answer belongs to; SurveyQuestion.getAnswers selects
     * answers by this value.
     */
    private Long question;
    private Integer order;
    private String text;
    private String tags;

    public SurveyAnswer() {
    }

    /**
     * Parameters follow the column order that SurveyAnswerDao.readEntity passes values in by
     * position.
     */
    public SurveyAnswer(Long id, Long festivalId, Long question, Integer order, String text, String tags) {
        this.id = id;
        this.festivalId = festivalId;
        this.question = question;
        this.order = order;
        this.text = text;
        this.tags = tags;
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

    public Long getQuestion() {
        return question;
    }

    public void setQuestion(Long question) {
        this.question = question;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }
}
