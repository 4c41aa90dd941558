/*
 * Shows a single-choice question as a radio group or, when the "picker" tag is set, as a spinner
 * whose prompt is the question text. Both widgets write the chosen position into mSelectedItem and
 * notify the base view. getUserAnswerObjects turns that position into the answer's id, and isValid
 * needs a choice only when the "required" tag is set. The constructor restores a cached answer id
 * by finding its position and selecting it in the widget in use.
 */
package com.zalvinia.eventapp.library.modules.survey.style2014;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyAnswer;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyQuestion;
import com.zalvinia.eventapp.library.data.realm_models.local_user_survey_result.UserAnswer;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.survey.SurveyQuestionView;

import java.util.ArrayList;
import java.util.List;

public class SurveyQuestion2014SingleChoice extends SurveyQuestionView {

    private TextView mQuestionTV;
    private RadioGroup mAnswersRG;
    private LayoutInflater mInflater;
    private Spinner mAnswersSpinner;

    /**
     * Holds an index into getAnswers(), not an answer id; -1 means nothing has been chosen yet.
     */
    private int mSelectedItem = -1;

    public SurveyQuestion2014SingleChoice(Context context, SurveyQuestion question, List<SurveyAnswer> answers, String cachedAnswer) {
        super(context, question, answers, cachedAnswer);

        // Restores the cached answer id here, after mSelectedItem got its initial value. The
        // radio group's listener records it as a tap does; the spinner reports it when laid out.
        for (int i = 0; i < getAnswers().size(); i++) {
            // Cached answers hold the answer id as text. For example, "12" selects the answer
            // whose id is 12 at its position in the list, such as index 2.
            if (String.valueOf(getAnswers().get(i).getId()).equals(cachedAnswer)) {
                mSelectedItem = i;
                if (mTagsSet.contains("picker")) {
                    mAnswersSpinner.setSelection(i);
                } else {
                    ((RadioButton) mAnswersRG.getChildAt(i)).setChecked(true);
                }
            }
        }
    }

    @Override
    public void createQuestionView() {
        View rootView = View.inflate(getContext(), R.layout.survey_single_choice, this);

        mQuestionTV = (TextView) rootView.findViewById(R.id.question_tv);
        mAnswersRG = (RadioGroup) rootView.findViewById(R.id.answers_rg);
        mAnswersSpinner = (Spinner) rootView.findViewById(R.id.answers_spinner);

        mInflater = LayoutInflater.from(getContext());

        mQuestionTV.setText(getQuestion().getText());

        if (mTagsSet.contains("picker")) {

            // Picker mode hides the question label, because the spinner shows the question text as
            // its prompt.
            mAnswersRG.setVisibility(View.GONE);
            mQuestionTV.setVisibility(View.GONE);

            installSpinner();

        } else {

            mAnswersSpinner.setVisibility(View.GONE);

            installRadioGroup();

        }

        Utils.updateFonts(rootView);
    }

    private void installRadioGroup() {
        for(SurveyAnswer a : getAnswers()) {
            RadioButton b = (RadioButton) mInflater.inflate(R.layout.survey_radio_button, mAnswersRG, false);
            b.setText(a.getText());
            b.setButtonDrawable(R.drawable.survey_radio_button);
            // Adds 10dp of left padding beside the custom drawable, converted to pixels: at
            // density 2.0 this adds 20 pixels.
            b.setPadding(b.getPaddingLeft() + (int) (10.0f * getResources().getDisplayMetrics().density), b.getPaddingTop(), b.getPaddingRight(), b.getPaddingBottom());
            mAnswersRG.addView(b);
        }

        // The group stays not activated until the first check, when the listener activates it.
        mAnswersRG.setActivated(false);
        mAnswersRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                mAnswersRG.setActivated(true);
                // Maps the checked view id to its child position. Buttons are added in answer
                // order, so that position is also the answer's index in getAnswers().
                mSelectedItem = radioGroup.indexOfChild(radioGroup.findViewById(i));
                notifyOnInputChanged();
            }
        });
    }

    private void installSpinner() {
        // The overrides set each row to the answer's text and apply the app font; without them,
        // ArrayAdapter would show each object's toString.
        mAnswersSpinner.setAdapter(new ArrayAdapter<SurveyAnswer>(getContext(), android.R.layout.simple_list_item_1, getAnswers()) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getView(position, convertView, parent);
                v.setText(getItem(position).getText());
                Utils.updateFont(v);
                return v;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView v = (TextView) super.getDropDownView(position, convertView, parent);
                v.setText(getItem(position).getText());
                Utils.updateFont(v);
                return v;
            }
        });
        mAnswersSpinner.setPrompt(mQuestion.getText());
        mAnswersSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A spinner reports its current position once it is laid out, so in picker mode
                // the first answer counts as chosen even without a tap.
                mSelectedItem = i;
                notifyOnInputChanged();
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }

    @Override
    public List<UserAnswer> getUserAnswerObjects() {
        List<UserAnswer> answers = new ArrayList<>();

        if (mSelectedItem != -1) {
            UserAnswer userAnswer = new UserAnswer();
            long answerId = getAnswers().get(mSelectedItem).getId();
            userAnswer.setQuestion(getQuestion().getId());
            userAnswer.setAnswer(String.valueOf(answerId));
            answers.add(userAnswer);
        }

        return answers;
    }

    @Override
    public boolean isValid()
    {
        return !mTagsSet.contains("required") || mSelectedItem != -1;
    }

}
