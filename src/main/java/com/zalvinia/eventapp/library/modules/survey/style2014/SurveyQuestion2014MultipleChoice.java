/*
 * Shows a question as a list of checkboxes, one per answer, and reports each checked answer as its
 * own UserAnswer. Each box carries its SurveyAnswer as its tag. Its listener keeps mUsersAnswers,
 * keyed by answer id, in step with the box and notifies the base view. A cached answer made of
 * comma-separated ids restores the boxes, and getUserAnswerObjects and isValid both read only the
 * map.
 */
package com.zalvinia.eventapp.library.modules.survey.style2014;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyAnswer;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyQuestion;
import com.zalvinia.eventapp.library.data.realm_models.local_user_survey_result.UserAnswer;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.survey.SurveyQuestionView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SurveyQuestion2014MultipleChoice extends SurveyQuestionView {

    private TextView mQuestionTV;
    private LinearLayout mAnswersLL;

    /**
     * Maps answer id to checked state. A box that is toggled off stays as a false entry, so
     * callers must read the values rather than count the keys.
     */
    private HashMap<Long, Boolean> mUsersAnswers;

    public SurveyQuestion2014MultipleChoice(Context context, SurveyQuestion question, List<SurveyAnswer> answers, String cachedAnswer) {
        super(context, question, answers, cachedAnswer);
    }

    @Override
    public void createQuestionView() {
        View rootView = View.inflate(getContext(), R.layout.survey_multiple_choice, this);
        mQuestionTV = (TextView) rootView.findViewById(R.id.question_tv);
        mAnswersLL = (LinearLayout) rootView.findViewById(R.id.answers_ll);

        mUsersAnswers = new HashMap<>();

        mQuestionTV.setText(getQuestion().getText());

        LayoutInflater inflater = LayoutInflater.from(getContext());

        // For a cached value "3,7", the boxes for answer ids 3 and 7 are checked. Ids compare as
        // strings, so " 7" with a leading space would not match.
        for (SurveyAnswer a : getAnswers()) {
            View view = inflater.inflate(R.layout.survey_checkbox_item, mAnswersLL, false);
            CheckBox checkBox = (CheckBox) view.findViewById(R.id.answer_checkBox);
            checkBox.setText(a.getText());
            checkBox.setTag(a);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                    mUsersAnswers.put(((SurveyAnswer) compoundButton.getTag()).getId(), checked);
                    notifyOnInputChanged();
                }
            });
            mAnswersLL.addView(view);
            // Restores a cached choice; the listener above records it in mUsersAnswers.
            checkBox.setChecked(Arrays.asList(getCachedAnswer().split(",")).contains(String.valueOf(a.getId())));
        }

        Utils.updateFonts(rootView);
    }

    @Override
    public List<UserAnswer> getUserAnswerObjects() {
        List<UserAnswer> answers = new ArrayList<>();

        // A HashMap has no fixed iteration order, so the returned answers come in no set order.
        // Only entries whose value is true become answers, one per checked id.
        for (Map.Entry<Long, Boolean> entry : mUsersAnswers.entrySet()) {
            if (entry.getValue()) {
                UserAnswer userAnswer = new UserAnswer();
                userAnswer.setQuestion(getQuestion().getId());
                userAnswer.setAnswer(String.valueOf(entry.getKey()));
                answers.add(userAnswer);
            }
        }

        return answers;
    }

    @Override
    public boolean isValid()
    {
        // Valid when the tags are null or lack "required", or when any box is checked.
        return getQuestion().getTags() == null || getQuestion().getTags().matches(".*required.*") == false || mUsersAnswers.containsValue(true);
    }

}
