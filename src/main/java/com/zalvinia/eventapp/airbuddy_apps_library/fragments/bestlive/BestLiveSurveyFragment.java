/*
 * Survey fragment for the best-live vote. It supplies BestLiveSurveyPlayPanel as its play panel,
 * and once the base class has handled a finished survey it records a "Bestlive"/"Submit"
 * application event tagged with the survey's key.
 */
package com.zalvinia.eventapp.airbuddy_apps_library.fragments.bestlive;

import com.zalvinia.eventapp.library.dao_entities_gen.Survey;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.survey.SurveyFragment;
import com.zalvinia.eventapp.library.modules.survey.survey_panels.SurveyPlayPanel;

public class BestLiveSurveyFragment extends SurveyFragment {

    public BestLiveSurveyFragment() {

    }

    @Override
    public SurveyPlayPanel getSurveyPlayPanel(Survey survey) {
        return new BestLiveSurveyPlayPanel(getActivity(), this, survey);
    }

    @Override
    public void onSurveyDone() {
        super.onSurveyDone();
        Utils.registerApplicationEvent("Bestlive", "Submit", mSurvey.getKey(), 0L);
    }
}
