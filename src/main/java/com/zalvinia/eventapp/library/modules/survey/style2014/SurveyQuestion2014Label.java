/*
 * Shows a survey item that only displays text and collects nothing, so it returns no answer
 * objects and is always valid. The "heading" tag picks a heading layout over the plain one. The
 * "popup" tag splits the text on the first "||": the first part becomes a short label, and tapping
 * it opens a LabelPopupFragment with the rest.
 */
package com.zalvinia.eventapp.library.modules.survey.style2014;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyAnswer;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyQuestion;
import com.zalvinia.eventapp.library.data.realm_models.local_user_survey_result.UserAnswer;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.survey.SurveyQuestionView;

import java.util.ArrayList;
import java.util.List;

public class SurveyQuestion2014Label extends SurveyQuestionView {

    private TextView mQuestionTV;

    public SurveyQuestion2014Label(Context context, SurveyQuestion question, List<SurveyAnswer> answers, String cachedAnswer) {
        super(context, question, answers, cachedAnswer);
    }

    @Override
    public void createQuestionView() {
        View rootView;

        if (mTagsSet.contains("heading")) {
            rootView = View.inflate(getContext(), R.layout.survey_label_heading, this);
            mQuestionTV = (TextView) rootView.findViewById(R.id.question_tv);
        } else {
            rootView = View.inflate(getContext(), R.layout.survey_label, this);
            mQuestionTV = (TextView) rootView.findViewById(R.id.question_tv);
        }

        if (mTagsSet.contains("popup")) {
            // A limit of 2 splits only at the first "||": "Parking||Lot <b>B</b>||west" gives the
            // label "Parking" and the body "Lot <b>B</b>||west". With no "||" there is one part,
            // so no tap handler is attached.
            final String[] texts = getQuestion().getText().split("\\|\\|", 2);
            mQuestionTV.setText(Html.fromHtml(texts[0]));
            if (texts.length > 1) {
                mQuestionTV.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cast requires the view's context to be a FragmentActivity; otherwise
                        // the tap throws ClassCastException.
                        FragmentManager fm = ((FragmentActivity) getContext()).getSupportFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        // Any dialog already shown under the "dialog" tag is removed in the same
                        // transaction, so repeated taps leave only one popup.
                        Fragment prev = fm.findFragmentByTag("dialog");
                        if (prev != null) {
                            ft.remove(prev);
                        }
                        LabelPopupFragment.newInstance(texts[0], texts[1]).show(ft, "dialog");
                    }
                });
            }
        } else {
            mQuestionTV.setText(Html.fromHtml(getQuestion().getText()));
        }

        Utils.updateFonts(rootView);
    }

    @Override
    public List<UserAnswer> getUserAnswerObjects() {
        return new ArrayList<UserAnswer>();
    }

    @Override
    public boolean isValid() {
        return true;
    }

}
