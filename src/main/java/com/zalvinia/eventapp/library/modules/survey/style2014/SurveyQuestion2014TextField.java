/*
 * Shows a question with a single text field, reports non-empty text as one UserAnswer, and
 * notifies the base view after each edit. With the "hint" tag, the question text moves into the
 * field's hint and the label is hidden; otherwise the field gets the survey edit-text background.
 * A non-empty cached answer is restored after the watcher is attached, so the restore also
 * notifies.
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

public class SurveyQuestion2014TextField extends SurveyQuestionView {

    private TextView mQuestionTV;
    private EditText mAnswerET;

    public SurveyQuestion2014TextField(Context context, SurveyQuestion question, List<SurveyAnswer> answers, String cachedAnswer) {
        super(context, question, answers, cachedAnswer);
    }

    @Override
    public void createQuestionView() {
        View rootView = View.inflate(getContext(), R.layout.survey_text_field, this);
        mQuestionTV = (TextView) rootView.findViewById(R.id.question_tv);
        mAnswerET = (EditText) rootView.findViewById(R.id.answer_et);

        mQuestionTV.setText(getQuestion().getText());

        if (mTagsSet.contains("hint")) {
            // The hint copies the label text set above, so this line must come after setText. The
            // hint disappears once the user types.
            mAnswerET.setHint(mQuestionTV.getText());
            mQuestionTV.setVisibility(View.GONE);
            // Resource 0 clears the background, leaving only the hint to mark the field.
            mAnswerET.setBackgroundResource(0);
        } else {
            mAnswerET.setBackgroundResource(R.drawable.survey_edit_text);
        }

        mAnswerET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) { }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) { }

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

        // Empty text gives an empty list, so nothing is saved for an unanswered optional field.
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
        // The field is valid unless the tags contain "required" anywhere and the field is empty.
        return !getQuestion().getTags().matches(".*required.*") || mAnswerET.getText().length() > 0;
    }

}
