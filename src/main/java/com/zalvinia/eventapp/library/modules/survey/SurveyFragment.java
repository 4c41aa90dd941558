/*
 * Shows one survey screen as a ViewSwitcher with an optional start panel and a play panel. The
 * survey is chosen by the fragment's data descriptor and the current festival, and display options
 * come from the configuration descriptor. The play panel reports completion to onSurveyDone. That
 * method reads the stored user answers from the user Realm, sends them as JSON through a
 * background job, marks the survey as submitted and goes back to the start panel or leaves the
 * screen. The shown panel index is saved in onPause and restored when the view is created again.
 */
package com.zalvinia.eventapp.library.modules.survey;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.Survey;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyDao;
import com.zalvinia.eventapp.library.data.realm_models.local_user_survey_result.UserAnswer;
import com.zalvinia.eventapp.library.data.realm_models.local_user_survey_result.UserSurvey;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Preferences;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.helpers.SubmitSurveyJob;
import com.zalvinia.eventapp.library.modules.BaseFragment;
import com.zalvinia.eventapp.library.modules.survey.survey_panels.SurveyPlayPanel;
import com.zalvinia.eventapp.library.modules.survey.survey_panels.SurveyStartPanel;
import com.fasterxml.jackson.core.JsonProcessingException;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SurveyFragment extends BaseFragment implements SurveyPlayPanel.CallbacksListener {

    /**
     * Null when no survey has this key for the current festival. In that case no panels are added
     * and the screen shows only its layout.
     */
    protected Survey mSurvey;

    /**
     * Child index of mPanelsSwitcher. It is saved in onPause and used when the view is rebuilt on
     * the same fragment instance.
     */
    private int mCurrentPage = 0;

    protected Configuration mConfiguration;

    private ViewSwitcher mPanelsSwitcher;
    private SurveyStartPanel mSurveyStartPanel;
    private SurveyPlayPanel mSurveyPlayPanel;
    private TextView mTitleTV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceBundle) {
        View mainContentView = inflater.inflate(R.layout.survey_main, container, false);

        mPanelsSwitcher = (ViewSwitcher) mainContentView.findViewById(R.id.survey_panels_switcher);
        mTitleTV = (TextView) mainContentView.findViewById(R.id.header_title_tv);

        String surveyKey = getDataDescriptor();
        // The query matches on both the key and the festival id, so the same key can exist for
        // other festivals.
        mSurvey = Globals.getDaoSession().getSurveyDao().queryBuilder()
                .where(SurveyDao.Properties.Key.eq(surveyKey),
                       SurveyDao.Properties.FestivalId.eq(Utils.getFestival().getId()))
                .unique();

        mConfiguration = new Configuration();
        String configurationDescriptor = getConfigurationDescriptor();
        readConfigurationFromDescriptor(configurationDescriptor, mConfiguration);

        if (mSurvey != null) {
            mTitleTV.setText(mSurvey.getTitle());

            mSurveyStartPanel = new SurveyStartPanel(getActivity(), mSurvey);
            mSurveyPlayPanel = getSurveyPlayPanel(mSurvey);
            mSurveyPlayPanel.setProgressBarVisibility(!mConfiguration.hideProgressBar);

            // With skipStartPage the play panel becomes child 0, and the start button listener
            // below can never fire because the start panel is never shown.
            if (!mConfiguration.skipStartPage) {
                mPanelsSwitcher.addView(mSurveyStartPanel);
            }
            mPanelsSwitcher.addView(mSurveyPlayPanel);

            mSurveyStartPanel.setCallbacksListener(new SurveyStartPanel.CallbacksListener() {
                @Override
                public void onStartBtnClicked() {
                    mPanelsSwitcher.showNext();
                }
            });

            // Index 0 is already shown by default, and indices past the last child are ignored.
            // For example, with the start page present, a saved 1 jumps straight to the play
            // panel. The animations are cleared so this restore does not animate.
            if (mCurrentPage <= mPanelsSwitcher.getChildCount() - 1 && mCurrentPage > 0) {
                mPanelsSwitcher.setInAnimation(null);
                mPanelsSwitcher.setOutAnimation(null);
                mPanelsSwitcher.setDisplayedChild(mCurrentPage);
            }

            mSurveyPlayPanel.setCallbacksListener(this);
        }

        return mainContentView;
    }

    /**
     * Subclasses can override this to supply a different play panel. The default passes this
     * fragment as the second argument.
     */
    public SurveyPlayPanel getSurveyPlayPanel(Survey survey) {
        return new SurveyPlayPanel(getActivity(), this, survey);
    }

    @Override
    public void onSurveyDone() {
        // Reads the UserSurvey that SurveyPageView creates or updates, keyed by the same survey
        // id, when a page's submit button is pressed.
        UserSurvey userSurvey =
                getUserContentRealm().where(UserSurvey.class).equalTo("id", mSurvey.getId().longValue()).findFirst();

        List<UserAnswer> userAnswers = userSurvey.getAnswers();

        String jsonRequest;
        JSONObject json = new JSONObject();
        try
        {
            json.put("DeviceID", Preferences.getDeviceId());
            json.put("Festival", Utils.getFestival().getId());

            JSONObject jsonSurvey = new JSONObject();
            jsonSurvey.put("ID", mSurvey.getId());

            // The answers are serialised with the shared Jackson mapper and then parsed back into
            // a JSONArray, so "Answers" is stored as a nested array and not as a string.
            String answersJsonString = Globals.getJSONMapper().writeValueAsString(userAnswers);
            JSONArray answersJson = new JSONArray(answersJsonString);
            jsonSurvey.put("Answers", answersJson);

            json.put("Survey", jsonSurvey);
        }
        catch (JSONException e)
        {
            // After either exception, json keeps the fields added so far and is still sent below.
            e.printStackTrace();
        }
        catch (JsonProcessingException e)
        {
            e.printStackTrace();
        }

        jsonRequest = json.toString();

        // The request is queued in the background job manager and not sent here, so the UI moves
        // on right away.
        Globals.getEventJobManager().getJobManager().addJobInBackground(new SubmitSurveyJob(jsonRequest));

        UserSurvey s = mUserContentRealm.where(UserSurvey.class).equalTo("id", mSurvey.getId().longValue()).findFirst();
        if (s != null) {
            // The status is written inside a transaction on the fragment's user content Realm.
            mUserContentRealm.beginTransaction();
            s.setStatus("submitted");
            mUserContentRealm.commitTransaction();
        }

        // Goes back to the start panel when it is in the switcher. Otherwise the play panel is the
        // only child, so the screen is closed instead.
        if (!mConfiguration.skipStartPage) {
            mPanelsSwitcher.showPrevious();
        } else {
            getActivity().onBackPressed();
        }
        // This runs even after onBackPressed, so the start panel is refreshed either way.
        mSurveyStartPanel.updateView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards results to the child fragments. getFragments can return null when there are
        // none.
        List<Fragment> fragmentList = getChildFragmentManager().getFragments();
        if (fragmentList != null)
        {
            for (Fragment fragment : fragmentList)
            {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mCurrentPage = mPanelsSwitcher.getDisplayedChild();
    }

    /**
     * The fields are boxed Booleans that default to false, so both the start page and the progress
     * bar are shown unless the descriptor changes them.
     */
    public class Configuration {
        public Boolean skipStartPage = false;
        public Boolean hideProgressBar = false;
    }
}
