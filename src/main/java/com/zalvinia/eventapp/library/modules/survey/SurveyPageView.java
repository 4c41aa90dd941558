/*
 * Shows every question of one survey step as a vertical list of views, each built by the
 * 2014-style factory and filled in from answers stored in the user Realm. The submit button shows
 * only while every question view reports it is valid, and it starts hidden if any question is
 * tagged "required". On submit, the page creates the UserSurvey row when needed and replaces each
 * question's stored answers with the current ones. It then notifies the Callback.
 */
package com.zalvinia.eventapp.library.modules.survey;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyAnswer;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyQuestion;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyQuestionDao;
import com.zalvinia.eventapp.library.data.realm_models.local_user_survey_result.UserAnswer;
import com.zalvinia.eventapp.library.data.realm_models.local_user_survey_result.UserSurvey;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.survey.style2014.SurveyQuestions2014StyleViewsFactory;

import io.realm.Realm;
import io.realm.RealmList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class SurveyPageView extends FrameLayout implements SurveyQuestionView.OnChangedListener {

    private Callback mCallbackListener;
    /**
     * Questions are chosen by matching their Step column to this value for the survey.
     */
    private int mSurveyQuestionStep;
    private List<SurveyQuestionView> mSurveyQuestionViews;

    /**
     * 0 means the button keeps the text set in the layout.
     */
    private int mSubmitButtonTextResId = 0;
    /**
     * Read only once, during construction, to set the button's first visibility. Later calls to
     * setButtonVisibility do not change the button.
     */
    private boolean mIsSubmitButtonVisible = true;

    private long mSurveyId;

    public void setCallbackListener(Callback callbackListener) {
        mCallbackListener = callbackListener;
    }

    /**
     * The whole view is built here, so the button text and visibility set from outside after
     * construction follow the rules of setButtonText and setButtonVisibility.
     */
    public SurveyPageView(Context context, int step, long surveyId) {
        super(context);
        mSurveyQuestionStep = step;
        mSurveyId = surveyId;
        createSurveyPageView();
    }

    protected Button mSubmitBTN;

    private void createSurveyPageView() {
        // inflate attaches the layout to this FrameLayout. A layout from getRootLayoutRes must
        // contain questions_container and submit_btn.
        View rootView = inflate(getContext(), getRootLayoutRes(), this);

        // Questions are loaded in ascending Order, and the views are added in that order.
        List<SurveyQuestion> questions = Globals.getDaoSession().getSurveyQuestionDao()
                .queryBuilder()
                .where(SurveyQuestionDao.Properties.Survey.eq(mSurveyId),
                       SurveyQuestionDao.Properties.Step.eq(mSurveyQuestionStep))
                .orderAsc(SurveyQuestionDao.Properties.Order)
                .list();

        SurveyQuestionsViewsFactory factory = new SurveyQuestions2014StyleViewsFactory();

        LinearLayout questionContainer = (LinearLayout) rootView.findViewById(R.id.questions_container);
        mSurveyQuestionViews = new ArrayList<SurveyQuestionView>();

        for (SurveyQuestion question : questions) {
            List<SurveyAnswer> answers = question.getAnswers();
            // Sorts the answers in place by ascending Order. For example, orders 3, 1, 2 become 1,
            // 2, 3.
            Collections.sort(answers, new Comparator<SurveyAnswer>() {
                @Override
                public int compare(SurveyAnswer lhs, SurveyAnswer rhs) {
                    return lhs.getOrder() - rhs.getOrder();
                }
            });
            // A Realm is opened for each question and closed after its view is added.
            Realm realm = Globals.getUserContentRealm();
            // Pre-fills the question with its stored answers, comma separated (a multiple-choice
            // question stores one per checked box), or with an empty string when none is stored.
            String cachedAnswer = "";
            for (UserAnswer cachedAnswerObject : realm.where(UserAnswer.class).equalTo("question", question.getId().longValue()).findAll()) {
                cachedAnswer += (cachedAnswer.length() > 0 ? "," : "") + cachedAnswerObject.getAnswer();
            }
            SurveyQuestionView f = factory.createSurveyQuestionFragment(getContext(), question.getType(), question, answers,
                    cachedAnswer);
            f.setOnChangedListener(this);

            mSurveyQuestionViews.add(f);
            questionContainer.addView(f);
            realm.close();
            // A required question hides the submit button until onInputChanged finds every view
            // valid.
            if (f.mTagsSet.contains("required")) {
                setButtonVisibility(false);
            }
        }

        mSubmitBTN = (Button) rootView.findViewById(R.id.submit_btn);
        if (mSubmitButtonTextResId != 0) {
            mSubmitBTN.setText(mSubmitButtonTextResId);
        }
        enableSubmitButton(mIsSubmitButtonVisible);

        mSubmitBTN.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is saved when no callback is set.
                if (mCallbackListener != null) {
                    Realm realm = Globals.getUserContentRealm();
                    UserSurvey survey = realm.where(UserSurvey.class).equalTo("id", mSurveyId).findFirst();
                    // The first submit creates the survey row with an empty answer list, so later
                    // pages add to it.
                    if (survey == null) {
                        realm.beginTransaction();
                        survey = realm.createObject(UserSurvey.class);
                        survey.setId(mSurveyId);
                        survey.setAnswers(new RealmList<UserAnswer>());
                        realm.commitTransaction();
                    }
                    List<UserAnswer> cachedAnswers = survey.getAnswers();
                    // For each answer a view returns, stored answers for the same question are
                    // removed first, so a resubmitted page replaces its answers and does not
                    // duplicate them. A view that returns no answers keeps its old stored ones.
                    for (SurveyQuestionView f : mSurveyQuestionViews) {
                        List<UserAnswer> answers = f.getUserAnswerObjects();
                        for (UserAnswer answer: answers) {
                            realm.beginTransaction();
                            Iterator<UserAnswer> iterator = cachedAnswers.iterator();
                            while (iterator.hasNext()) {
                                UserAnswer cachedAnswer = iterator.next();
                                if (cachedAnswer.getQuestion() == answer.getQuestion()) {
                                    iterator.remove();
                                    cachedAnswer.removeFromRealm();
                                }
                            }
                            realm.commitTransaction();
                        }
                        realm.beginTransaction();
                        // The answers returned by the view are copied into the Realm before they
                        // are added to the survey's list.
                        cachedAnswers.addAll(realm.copyToRealm(answers));
                        realm.commitTransaction();
                    }
                    realm.close();
                    // Called after the Realm is closed. SurveyFragment.onSurveyDone then reads
                    // these answers back.
                    mCallbackListener.onSubmitAction();
                }
            }
        });

        Utils.updateFonts(rootView);
    }

    /**
     * Subclasses can override this to use another layout with the same view ids.
     */
    public int getRootLayoutRes() {
        return R.layout.survey_page_fragment;
    }

    @Override
    public void onInputChanged() {
        // The button is enabled only if every view is valid. With no question views it stays
        // enabled. Once buttonEnabled is false, it stays false.
        boolean buttonEnabled = true;

        for (SurveyQuestionView f : mSurveyQuestionViews) {
            if (!buttonEnabled || !f.isValid()) {
                buttonEnabled = false;
            }
        }

        enableSubmitButton(buttonEnabled);
    }

    public void enableSubmitButton(boolean enable) {
        if (enable) {
            mSubmitBTN.setVisibility(View.VISIBLE);
        } else {
            mSubmitBTN.setVisibility(View.INVISIBLE);
        }
    }

    public void setButtonText(int stringResourceId) {
        mSubmitButtonTextResId = stringResourceId;

        if (mSubmitBTN != null && mSubmitButtonTextResId != 0) {
            mSubmitBTN.setText(mSubmitButtonTextResId);
        }
    }

    public void setButtonVisibility(boolean visible) {
        mIsSubmitButtonVisible = visible;
    }

    public interface Callback {
        public void onSubmitAction();
    }
}
