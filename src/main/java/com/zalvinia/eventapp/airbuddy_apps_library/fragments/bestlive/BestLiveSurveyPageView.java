/*
 * Survey page with its own root layout, whose inherited submit button ties its label to its
 * enabled state: enabled shows the make-voice label, disabled shows the default label. Calling
 * enableSubmitButton(false) therefore both disables the button and restores the default text.
 */
package com.zalvinia.eventapp.airbuddy_apps_library.fragments.bestlive;

import android.content.Context;

import com.zalvinia.eventapp.airbuddy_apps_library.R;
import com.zalvinia.eventapp.library.modules.survey.SurveyPageView;

public class BestLiveSurveyPageView extends SurveyPageView {

    public BestLiveSurveyPageView(Context context, int surveyQuestionStep, long surveyId) {
        super(context, surveyQuestionStep, surveyId);
    }

    @Override
    public int getRootLayoutRes() {
        return R.layout.bestlive_survey_page_fragment;
    }

    @Override
    public void enableSubmitButton(boolean enableButton) {
        if (enableButton) {
            mSubmitBTN.setText(R.string.BESTLIVEACT_VOTING_BTN_MAKE_VOICE);
            mSubmitBTN.setEnabled(true);
        }
        else {
            mSubmitBTN.setText(R.string.BESTLIVEACT_VOTING_BUTTON_DEFAULT);
            mSubmitBTN.setEnabled(false);
        }
    }
}
