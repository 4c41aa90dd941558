/*
 * Shows a question with a rating bar and reports the rating, cut to a whole number, as one
 * UserAnswer. Each rating change notifies the base view. A non-empty cached answer is parsed as a
 * float to restore the bar after the listener is attached, so the restore also notifies.
 */
package com.zalvinia.eventapp.library.modules.survey.style2014;

import android.content.Context;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyAnswer;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyQuestion;
import com.zalvinia.eventapp.library.data.realm_models.local_user_survey_result.UserAnswer;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.survey.SurveyQuestionView;

import java.util.ArrayList;
import java.util.List;

public class SurveyQuestion2014Rating extends SurveyQuestionView {

    private TextView mQuestionTV;
    private RatingBar mRatingBar;

    public SurveyQuestion2014Rating(Context context, SurveyQuestion question, List<SurveyAnswer> answers, String cachedAnswer) {
        super(context, question, answers, cachedAnswer);
    }

    @Override
    public void createQuestionView() {
        View rootView = View.inflate(getContext(), R.layout.survey_rating, this);
        mQuestionTV = (TextView) rootView.findViewById(R.id.question_tv);
        mRatingBar = (RatingBar) rootView.findViewById(R.id.rating_bar);

        mQuestionTV.setText(getQuestion().getText());

        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float v, boolean fromUser) {
                notifyOnInputChanged();
            }
        });

        // An empty cache leaves the bar at its default value. A non-numeric cache makes parseFloat
        // throw NumberFormatException.
        if (getCachedAnswer().length() > 0)
            mRatingBar.setRating(Float.parseFloat(getCachedAnswer()));

        Utils.updateFonts(rootView);
    }

    @Override
    public List<UserAnswer> getUserAnswerObjects() {
        List<UserAnswer> answers = new ArrayList<>();
        UserAnswer answer = new UserAnswer();
        answer.setQuestion(getQuestion().getId());
        // The cast truncates, so a rating of 3.5 is stored as "3". An unrated bar is still sent as
        // "0", since exactly one answer is returned.
        answer.setAnswer(String.valueOf((int) mRatingBar.getRating()));
        answers.add(answer);
        return answers;
    }

    @Override
    public boolean isValid()
    {
        // Required is a substring match on the raw tags string. Because of the truncation, a
        // rating of 0.5 still counts as unanswered.
        return !getQuestion().getTags().matches(".*required.*") || (int) mRatingBar.getRating() >= 1;
    }

}
