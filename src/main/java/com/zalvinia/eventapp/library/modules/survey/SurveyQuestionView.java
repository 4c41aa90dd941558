/*
 * Base class for one survey question view. It holds the question, its sorted answer options and
 * the answer text stored earlier. The constructor parses the question's comma-separated tags into
 * a set, lets the subclass build its views, and then applies tag rules for hiding the view and
 * showing separators. Subclasses report their answers and whether the input is valid. They call
 * notifyOnInputChanged so the page can recheck its submit button.
 */
package com.zalvinia.eventapp.library.modules.survey;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyAnswer;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyQuestion;
import com.zalvinia.eventapp.library.data.realm_models.local_user_survey_result.UserAnswer;
import com.zalvinia.modules.awlcommonslib.utils.BluetoothUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringTokenizer;

public abstract class SurveyQuestionView extends FrameLayout {

    private OnChangedListener mOnChangedListener;

    public void setOnChangedListener(OnChangedListener onChangedListener) {
        mOnChangedListener = onChangedListener;
    }

    protected SurveyQuestion mQuestion;
    private List<SurveyAnswer> mAnswers;
    private String mCachedAnswer;
    /**
     * Created when the field is declared, so it exists before the constructor calls updateTagsSet.
     * SurveyPageView checks it for "required".
     */
    protected Set<String> mTagsSet = new HashSet<String>();


    /**
     * Order matters. Tags are parsed before createQuestionView so subclasses can read them, and
     * onViewCreated runs after it so the separator views already exist. Because this runs inside
     * the super constructor, subclass field initialisers have not run yet when createQuestionView
     * is called.
     */
    public SurveyQuestionView(Context context, SurveyQuestion question, List<SurveyAnswer> answers, String cachedAnswer) {
        super(context);
        mQuestion = question;
        updateTagsSet();
        mAnswers = answers;
        mCachedAnswer = cachedAnswer;

        createQuestionView();
        onViewCreated(this);
    }

    /**
     * Does nothing until a listener is set. SurveyPageView sets itself as the listener right after
     * the view is created.
     */
    public void notifyOnInputChanged() {
        if (mOnChangedListener != null) {
            mOnChangedListener.onInputChanged();
        }
    }

    public SurveyQuestion getQuestion() {
        return mQuestion;
    }

    public List<SurveyAnswer> getAnswers() {
        return mAnswers;
    }

    public void setQuestion(SurveyQuestion question) {
        mQuestion = question;
    }

    public void setAnswers(List<SurveyAnswer> answers) {
        this.mAnswers = answers;
    }

    public String getCachedAnswer() {
        return mCachedAnswer;
    }

    public void setCachedAnswer(String cachedAnswer) {
        this.mCachedAnswer = cachedAnswer;
    }

    private void updateTagsSet() {
        if (mQuestion != null && mQuestion.getTags() != null) {
            // Tags are comma separated, e.g. "required,separator:top" gives two entries. Empty
            // tokens are skipped and whitespace is not trimmed. Null tags leave the set empty.
            StringTokenizer st = new StringTokenizer(mQuestion.getTags(), ",");
            while (st.hasMoreTokens()) {
                mTagsSet.add(st.nextToken());
            }
        }
    }

    /**
     * "hidden" always hides the view. "bluetooth:off" hides it when Bluetooth is available, and
     * "bluetooth:on" hides it when Bluetooth is not. For example, a "bluetooth:on" question is
     * GONE on a device without Bluetooth. Separator tags have no effect if the layout lacks those
     * ids.
     */
    public void onViewCreated(View view) {
        if (mTagsSet.contains("hidden")) {
            view.setVisibility(View.GONE);
        }

        if (mTagsSet.contains("separator:top")) {
            View topSeparatorView = view.findViewById(R.id.separator_top);
            if (topSeparatorView != null) {
                topSeparatorView.setVisibility(View.VISIBLE);
            }
        }

        if (mTagsSet.contains("separator:bottom")) {
            View bottomSeparatorView = view.findViewById(R.id.separator_bottom);
            if (bottomSeparatorView != null) {
                bottomSeparatorView.setVisibility(View.VISIBLE);
            }
        }

        if (mTagsSet.contains("bluetooth:off") && BluetoothUtils.isBluetoothAvailable(getContext())) {
            view.setVisibility(View.GONE);
        }

        if (mTagsSet.contains("bluetooth:on") && !BluetoothUtils.isBluetoothAvailable(getContext())) {
            view.setVisibility(View.GONE);
        }
    }

    abstract public void createQuestionView();

    /**
     * SurveyPageView stores these objects on submit and replaces stored answers that have the same
     * question.
     */
    abstract public List<UserAnswer> getUserAnswerObjects();

    /**
     * Checked for every view on each input change to decide whether the submit button shows.
     */
    abstract public boolean isValid();

    public interface OnChangedListener {
        public void onInputChanged();
    }
}
