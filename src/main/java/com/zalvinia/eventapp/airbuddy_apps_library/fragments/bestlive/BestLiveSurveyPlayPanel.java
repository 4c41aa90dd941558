/*
 * Survey play panel that builds its pages as BestLiveSurveyPageView instances. The inner adapter
 * turns a page position into a question step by offsetting it from mMinSurveyQuestionStep, and
 * each page reports back to this panel as its callback listener. The last page's button is
 * labelled with the make-voice text, marking it as the step that casts the vote.
 */
package com.zalvinia.eventapp.airbuddy_apps_library.fragments.bestlive;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;

import com.zalvinia.eventapp.airbuddy_apps_library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.Survey;
import com.zalvinia.eventapp.library.modules.survey.SurveyPageView;
import com.zalvinia.eventapp.library.modules.survey.survey_panels.SurveyPlayPanel;

public class BestLiveSurveyPlayPanel extends SurveyPlayPanel {

    public BestLiveSurveyPlayPanel(Context context, Fragment parentFragment, Survey survey) {
        super(context, parentFragment, survey);
    }

    @Override
    public SurveyPagesAdapter getSurveyPagesAdapter(FragmentManager fm) {
        return new BestLiveSurveyPagesAdapter();
    }

    public class BestLiveSurveyPagesAdapter extends SurveyPagesAdapter {

        @Override
        protected Object getItem(int position) {
            SurveyPagesDataHolder dataHolder = new SurveyPagesDataHolder();
            dataHolder.position = position;
            // A page's step is offset from the panel's minimum step: with a minimum of 1, position
            // 2 shows question step 3.
            dataHolder.surveyQuestionStep = mMinSurveyQuestionStep + position;
            return dataHolder;
        }

        @Override
        protected View getView(Object object, View convertView, ViewGroup parent) {
            SurveyPagesDataHolder data = (SurveyPagesDataHolder)object;

            // A fresh page view is created on every call, and convertView is never reused.
            SurveyPageView f = new BestLiveSurveyPageView(BestLiveSurveyPlayPanel.this.getContext(), data.surveyQuestionStep, mSurvey.getId());
            f.setCallbackListener(BestLiveSurveyPlayPanel.this);

            // getCount() - 1 is the final page: with four pages, only position 3 gets the
            // make-voice label.
            if(data.position == getCount() - 1) {
                f.setButtonText(R.string.BESTLIVEACT_VOTING_BTN_MAKE_VOICE);
            }

            return f;
        }

        class SurveyPagesDataHolder {

            public int position;
            public Integer surveyQuestionStep;

        }
    }
}
