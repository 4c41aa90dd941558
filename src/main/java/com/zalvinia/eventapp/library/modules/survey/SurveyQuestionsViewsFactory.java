/*
 * Abstract factory that turns a question type string and its data into a concrete
 * SurveyQuestionView.
 */
package com.zalvinia.eventapp.library.modules.survey;

import android.content.Context;

import com.zalvinia.eventapp.library.dao_entities_gen.SurveyAnswer;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyQuestion;

import java.util.List;

public abstract class SurveyQuestionsViewsFactory {

    /**
     * SurveyPageView passes the question's type, its answers sorted by Order, and the comma-joined
     * stored answer text, which is empty when none is stored.
     */
    abstract public SurveyQuestionView createSurveyQuestionFragment(Context context, String questionType,
                                                                    SurveyQuestion question, List<SurveyAnswer> answers,
                                                                    String cachedAnswer);
}
