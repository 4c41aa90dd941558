/*
 * Shows a survey's intro screen with its description and a start button, or a thank-you text once
 * this user's locally stored result for the survey has the status "submitted". A start click is
 * passed to the CallbacksListener if one is set. updateView is public, so callers can rerun the
 * status check after the survey state changes.
 */
package com.zalvinia.eventapp.library.modules.survey.survey_panels;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.Survey;
import com.zalvinia.eventapp.library.data.realm_models.local_user_survey_result.UserSurvey;
import com.zalvinia.eventapp.library.globals.Globals;

import io.realm.Realm;

public class SurveyStartPanel extends FrameLayout {

    public interface CallbacksListener {
        public void onStartBtnClicked();
    }

    private Survey mSurvey;
    private Button mSurveyStartBtn;
    private TextView mSurveyDescriptionTV;
    private TextView mSurveyFinishTextTV;
    private View mSurveyDescriptionScrollView;
    private CallbacksListener mCallbacksListener;

    public void setCallbacksListener(CallbacksListener callbacksListener) {
        mCallbacksListener = callbacksListener;
    }

    public SurveyStartPanel(Context context, Survey data) {
        super(context);
        mSurvey = data;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.survey_start, this);

        mSurveyStartBtn = (Button) findViewById(R.id.start_survey_btn);
        mSurveyDescriptionTV = (TextView) findViewById(R.id.survey_description_tv);
        mSurveyFinishTextTV = (TextView) findViewById(R.id.survey_finish_text_tv);
        mSurveyDescriptionScrollView = findViewById(R.id.survey_description_scroll_view);

        mSurveyStartBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // With no listener set, the click does nothing.
                if (mCallbacksListener != null) {
                    mCallbacksListener.onStartBtnClicked();
                }
            }
        });

        updateView();
    }

    public void updateView() {
        Realm userContentRealm = Globals.getUserContentRealm();
        // findFirst returns null when no local result exists for this survey id, which happens
        // when the user never started or saved it.
        UserSurvey userSurvey = userContentRealm.where(UserSurvey.class).equalTo("id", mSurvey.getId().longValue()).findFirst();
        // Only the exact status "submitted" switches to the thank-you state. A missing record or
        // any other status shows the description.
        if (userSurvey != null && "submitted".equals(userSurvey.getStatus())) {
            mSurveyFinishTextTV.setText(R.string.SURVEY_THANKYOU);
            mSurveyDescriptionScrollView.setVisibility(View.GONE);
            mSurveyStartBtn.setVisibility(View.GONE);
        } else {
            mSurveyDescriptionTV.setText(mSurvey.getDescription());
        }
        // The status is read before this close, so the closed Realm is no longer touched.
        userContentRealm.close();
    }
}
