/*
 * Picks the 2014-style question view class for a question type string. Types are compared with
 * exact, case-sensitive equals in a fixed order, and the first match wins. An unknown type yields
 * null, and a null type throws NullPointerException on the first equals call.
 */
package com.zalvinia.eventapp.library.modules.survey.style2014;

import android.content.Context;

import com.zalvinia.eventapp.library.dao_entities_gen.SurveyAnswer;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyQuestion;
import com.zalvinia.eventapp.library.modules.survey.SurveyQuestionView;
import com.zalvinia.eventapp.library.modules.survey.SurveyQuestionsViewsFactory;

import java.util.List;

public class SurveyQuestions2014StyleViewsFactory extends SurveyQuestionsViewsFactory {
    @Override
    public SurveyQuestionView createSurveyQuestionFragment(Context context, String question_type, SurveyQuestion question, List<SurveyAnswer> answers, String cachedAnswer) {
        // For example, "Image" builds a SurveyQuestionImage and "MultipleChoice_ProgramItem"
        // builds the program-item view, while "image" returns null.
        return question_type.equals("Textfield") ? new SurveyQuestion2014TextField(context, question, answers, cachedAnswer)
                : question_type.equals("Text") ? new SurveyQuestion2014Text(context, question, answers, cachedAnswer)
                : question_type.equals("MultipleChoice") ? new SurveyQuestion2014MultipleChoice(context, question, answers, cachedAnswer)
                : question_type.equals("SingleChoice") ? new SurveyQuestion2014SingleChoice(context, question, answers, cachedAnswer)
                : question_type.equals("RatingStars") ? new SurveyQuestion2014Rating(context, question, answers, cachedAnswer)
                : question_type.equals("Label") ? new SurveyQuestion2014Label(context, question, answers, cachedAnswer)
                : question_type.equals("MultipleChoice_ProgramItem") ? new SurveyQuestionMultipleChoice_ProgramItem(context, question, answers, cachedAnswer)
                : question_type.equals("Image") ? new SurveyQuestionImage(context, question, answers, cachedAnswer)
                : null;
    }
}
