/*
 * Shows a survey as swipeable pages, one for each question step, with a progress bar and a
 * progress label. On construction it loads the survey's questions sorted by step and then by
 * order. It drops those tagged for the other Bluetooth state and takes the first and last
 * remaining steps as the page range. The adapter maps each page position to a step by its offset
 * from the lowest step and builds a SurveyPageView that reports submits back to this panel. Each
 * submit moves one page forward, and a submit on the last page tells the CallbacksListener the
 * survey is done.
 */
package com.zalvinia.eventapp.library.modules.survey.survey_panels;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.Survey;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyQuestion;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyQuestionDao;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.survey.SurveyPageView;
import com.zalvinia.modules.awlcommonslib.commons.BasePagerAdapter;
import com.zalvinia.modules.awlcommonslib.utils.BluetoothUtils;

import java.util.Iterator;
import java.util.List;

public class SurveyPlayPanel extends FrameLayout implements SurveyPageView.Callback {

    protected Survey mSurvey;
    /**
     * Lowest step among the kept questions; page 0 shows this step.
     */
    protected int mMinSurveyQuestionStep;
    /**
     * Highest step among the kept questions; together with the lowest step it fixes the page
     * count.
     */
    protected int mMaxSurveyQuestionStep;
    private ViewPager mSurveyPagesVP;
    private Fragment mFragment;
    private SurveyPagesAdapter mSurveyPagesAdapter;
    private TextView mProgressTV;
    private ProgressBar mProgressBar;
    private CallbacksListener mCallbacksListener;

    public interface CallbacksListener {
        public void onSurveyDone();
    }

    public void setCallbacksListener(CallbacksListener callbacksListener) {
        mCallbacksListener = callbacksListener;
    }

    public SurveyPlayPanel(Context context, Fragment fragment, Survey data) {
        super(context);
        mFragment = fragment;
        mSurvey = data;
        init();
    }

    private void init() {
        inflate(getContext(), R.layout.survey_activity, this);
        ViewStub action_stub = (ViewStub)findViewById(R.id.stub_import);
        action_stub.setLayoutResource(R.layout.survey_progress_bar);
        action_stub.inflate();

        mSurveyPagesVP = (ViewPager)findViewById(R.id.survey_pages_container_vp);
        mProgressTV =	(TextView)findViewById(R.id.progress_tv);
        mProgressBar = (ProgressBar)findViewById(R.id.progress_bar);

        // Because the query sorts by Step before Order, the first and last list entries carry the
        // lowest and highest steps read below.
        List<SurveyQuestion> orderedQuestions = Globals.getDaoSession().getSurveyQuestionDao().queryBuilder().where(SurveyQuestionDao.Properties.Survey.eq(mSurvey.getId())).orderAsc(SurveyQuestionDao.Properties.Step, SurveyQuestionDao.Properties.Order).list();

        // Drop questions that only apply to the other bluetooth state
        Iterator<SurveyQuestion> iterator = orderedQuestions.iterator();
        while (iterator.hasNext()) {
            SurveyQuestion surveyQuestion = iterator.next();
            // Bluetooth availability is checked again for each question. A question with null tags
            // is always kept.
            if (BluetoothUtils.isBluetoothAvailable(getContext())) {
                if (surveyQuestion.getTags() != null && surveyQuestion.getTags().contains("bluetooth:off"))
                    iterator.remove();
            } else {
                if (surveyQuestion.getTags() != null && surveyQuestion.getTags().contains("bluetooth:on"))
                    iterator.remove();
            }
        }

        // With no question left after filtering, both steps stay 0 and the survey gets one empty
        // page.
        if (!orderedQuestions.isEmpty()) {
            mMinSurveyQuestionStep = orderedQuestions.get(0).getStep();
            mMaxSurveyQuestionStep = orderedQuestions.get(orderedQuestions.size() - 1).getStep();
        }

        // This counts questions, not steps, so two questions sharing one step still leave the
        // panel visible even though only one page exists.
        if (orderedQuestions.size() <= 1) {
            findViewById(R.id.panel_import).setVisibility(View.GONE);
        }

        // The adapter comes from an overridable factory method, so subclasses can supply their own
        // adapter.
        mSurveyPagesAdapter = this.getSurveyPagesAdapter(mFragment.getChildFragmentManager());
        mSurveyPagesVP.setAdapter(mSurveyPagesAdapter);

        // The maximum is the step span. For example, steps 3 to 7 give a maximum of 4 and five
        // pages, so page index 4 fills the bar.
        mProgressBar.setMax(mMaxSurveyQuestionStep - mMinSurveyQuestionStep);
        mSurveyPagesVP.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageScrolled(int page, float positionOffset, int positionOffsetPixels) {
                // The page index is used directly as progress, and the label counts from 1. On
                // index 2 of five pages the label ends in "3/5".
                mProgressBar.setProgress(page);
                mProgressTV.setText(String.format(getResources().getString(R.string.SURVEY_PROGRESS) + " %1$d/%2$d", page + 1, mSurveyPagesAdapter.getCount()));
            }
        });

        Utils.updateFonts(this);
    }


    /**
     * GONE removes the container from layout entirely, whereas INVISIBLE would keep its space.
     */
    public void setProgressBarVisibility(boolean visible) {
        if (visible)
            findViewById(R.id.action_launcher_widget_container).setVisibility(View.VISIBLE);
        else
            findViewById(R.id.action_launcher_widget_container).setVisibility(View.GONE);
    }

    @Override
    public void onSubmitAction() {
        // Called by each page's submit. It advances while the current index is below count - 1 and
        // finishes only from the last page.
        if (mSurveyPagesVP.getCurrentItem() < mSurveyPagesAdapter.getCount() - 1) {
            mSurveyPagesVP.setCurrentItem(mSurveyPagesVP.getCurrentItem() + 1);
        } else {
            if (mCallbacksListener != null) {
                mCallbacksListener.onSurveyDone();
            }
        }
    }

    /**
     * The fragment manager is ignored here; subclasses may use it.
     */
    public SurveyPagesAdapter getSurveyPagesAdapter(FragmentManager fragmentManager) {
        return new SurveyPagesAdapter();
    }


    public class SurveyPagesAdapter extends BasePagerAdapter  {

        @Override
        protected Object getItem(int position) {
            SurveyPagesDataHolder holder = new SurveyPagesDataHolder();

            holder.position = position;
            // Position maps to step by offset. With a lowest step of 3, position 2 shows step 5,
            // so every step in the range gets a page even if it has no kept questions.
            holder.surveyQuestionStep = mMinSurveyQuestionStep + position;

            return holder;
        }

        @Override
        protected View getView(Object item, View convertView, ViewGroup parent) {
            SurveyPagesDataHolder itemData = (SurveyPagesDataHolder) item;
            // A new page view is built on each call instead of reusing convertView. It loads its
            // content from the step and survey id it is given.
            SurveyPageView sPageView = new SurveyPageView(getContext(), itemData.surveyQuestionStep, mSurvey.getId());
            sPageView.setCallbackListener(SurveyPlayPanel.this);
            // Only the last page gets the finish label; the other pages keep the view's default
            // button text.
            if (itemData.position == this.getCount() - 1)
                sPageView.setButtonText(R.string.SURVEY_BUTTON_FINISH);

            return sPageView;
        }

        @Override
        public int getCount() {
            // Every integer step from lowest to highest counts. With no questions left, both steps
            // are 0 and the count is 1.
            return mMaxSurveyQuestionStep - mMinSurveyQuestionStep + 1;
        }


        class SurveyPagesDataHolder {
            public int position;
            public Integer surveyQuestionStep;
        }
    }
}
