/*
 * Shows a question with a text box and reports its content as one UserAnswer when it is not empty.
 * A watcher notifies the base view after every edit. A non-empty cached answer is written into the
 * box after the watcher is attached, so restoring it also notifies.
 */
package com.zalvinia.eventapp.library.modules.survey.style2014;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyAnswer;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyQuestion;
import com.zalvinia.eventapp.library.data.realm_models.local_user_survey_result.UserAnswer;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.survey.SurveyQuestionView;

import java.util.ArrayList;
import java.util.List;

public class SurveyQuestion2014Text extends SurveyQuestionView {

    private TextView mQuestionTV;
    private EditText mAnswerET;

    public SurveyQuestion2014Text(Context context, SurveyQuestion question, List<SurveyAnswer> answers, String cachedAnswer) {
        super(context, question, answers, cachedAnswer);
    }

    @Override
    public void createQuestionView() {
        View rootView = View.inflate(getContext(), R.layout.survey_text, this);
        mQuestionTV = (TextView) rootView.findViewById(R.id.question_tv);
        mAnswerET = (EditText) rootView.findViewById(R.id.answer_et);

        mQuestionTV.setText(getQuestion().getText());

        mAnswerET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                notifyOnInputChanged();
            }
        });

        if (getCachedAnswer().length() > 0)
            mAnswerET.setText(getCachedAnswer());

        Utils.updateFonts(rootView);
    }

    @Override
    public List<UserAnswer> getUserAnswerObjects() {
        List<UserAnswer> answers = new ArrayList<>();

        String answerText = String.valueOf(mAnswerET.getText());

        // Empty text yields an empty list rather than an answer with blank text. Text made only of
        // spaces is not empty and is kept as typed.
        if (answerText.length() > 0) {
            UserAnswer userAnswer = new UserAnswer();
            userAnswer.setQuestion(getQuestion().getId());
            userAnswer.setAnswer(answerText);
            answers.add(userAnswer);
        }

        return answers;
    }

    @Override
    public boolean isValid()
    {
        // Required is a substring match on the raw tags string, so any tag text containing
        // "required" makes an empty box invalid.
        return !getQuestion().getTags().matches(".*required.*") || mAnswerET.getText().length() > 0;
    }

}
