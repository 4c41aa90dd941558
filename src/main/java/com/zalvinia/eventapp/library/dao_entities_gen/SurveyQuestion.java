/*
 * Holds one row of SURVEY_QUESTION and loads its answers on demand. SurveyQuestionDao.attachEntity
 * supplies a session through __setDaoSession. The first getAnswers call uses that session to fetch
 * the SURVEY_ANSWER rows whose QUESTION equals this id, and caches the list. Later calls return
 * that same list, so answers inserted afterwards are not seen through this object. A question
 * built by hand and never attached has no session, and getAnswers throws for it.
 */
package com.zalvinia.eventapp.library.dao_entities_gen;

import de.greenrobot.dao.DaoException;

import java.util.List;

/**
 * Entity mapped to table "SURVEY_QUESTION".
 */
public class SurveyQuestion {

    private Long id;
    private Long festivalId;
    /**
     * Row id of the owning survey, stored in the SURVEY column.
     */
    private Long survey;
    /**
     * Step and order are nullable Integers, so a missing value stays different from 0.
     */
    private Integer step;
    private Integer order;
    private String type;
    private String text;
    private String tags;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Null until getAnswers first loads it; after that the list is kept and returned on every
     * call.
     */
    private List<SurveyAnswer> answers;

    public SurveyQuestion() {
    }

    /**
     * Parameters follow the column order that SurveyQuestionDao.readEntity passes values in by
     * position.
     */
    public SurveyQuestion(Long id, Long festivalId, Long survey, Integer step, Integer order, String type, String text, String tags) {
        this.id = id;
        this.festivalId = festivalId;
        this.survey = survey;
        this.step = step;
        this.order = order;
        this.type = type;
        this.text = text;
        this.tags = tags;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        // Called from SurveyQuestionDao.attachEntity; getAnswers throws while this is still null.
        this.daoSession = daoSession;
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

    public Long getSurvey() {
        return survey;
    }

    public void setSurvey(Long survey) {
        this.survey = survey;
    }

    public Integer getStep() {
        return step;
    }

    public void setStep(Integer step) {
        this.step = step;
    }

    public Integer getOrder() {
        return order;
    }

    public void setOrder(Integer order) {
        this.order = order;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    /** To-many relationship, resolved on first access. */
    public List<SurveyAnswer> getAnswers() {
        // Only a call that finds no cached list runs the query, and the query runs outside the
        // lock, so it does not hold this object's monitor while reading.
        if (answers == null) {
            if (daoSession == null) {
                // Thrown only before the answers are loaded; a detached question whose answers
                // were already loaded still returns them.
                throw new DaoException("Entity is detached from DAO context");
            }
            SurveyAnswerDao targetDao = daoSession.getSurveyAnswerDao();
            // Uses the id current at the time of loading; if the id changes later, the cached
            // answers still belong to the old id.
            List<SurveyAnswer> answersNew = targetDao._querySurveyQuestion_Answers(id);
            synchronized (this) {
                // Checked again under the lock, so when two threads load at once the first list
                // stored wins and both callers get that same instance.
                if(answers == null) {
                    answers = answersNew;
                }
            }
        }
        return answers;
    }
}
