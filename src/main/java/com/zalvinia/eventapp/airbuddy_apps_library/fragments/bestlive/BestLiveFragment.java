/*
 * Shows the results screen for surveys tagged "bestlive". It loads those surveys sorted by order,
 * lets the user switch between them with a child picker fragment, and for the chosen survey uses
 * its voting and results time windows to choose among the results list, a
 * results-not-yet-available message and a not-started message. The selected index comes from the
 * fragment arguments or the data descriptor, is applied in onResume through onActionItemClick, and
 * is written back to the arguments in onPause so a rebuilt view starts on the same survey. The
 * vote view opens BestLiveVotingActivity for the selected survey.
 */
package com.zalvinia.eventapp.airbuddy_apps_library.fragments.bestlive;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvinia.eventapp.airbuddy_apps_library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.Survey;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyDao;
import com.zalvinia.eventapp.library.data.realm_models.local_user_survey_result.UserSurvey;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.BaseFragment;
import com.zalvinia.eventapp.library.modules.common.ActionItemsListFragment;
import com.google.common.base.Function;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Iterables;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.joda.time.DateTime;
import org.joda.time.Interval;

public class BestLiveFragment extends BaseFragment implements ActionItemsListFragment.ActionItemsListCallbacks {

    /**
     * Child picker that lists survey titles and reports a choice back through onActionItemClick.
     */
    private ActionItemsListFragment mSurveysListFragment;
    private Button mSelectSurveyBtn;
    private ListView mMainLV;
    private BestLiveResultsAdapter mResultsAdapter;
    private ImageView mEmptyResultsIV;
    private TextView mEmptyResultsTV;
    private TextView mHeaderTitleTV;

    private List<Survey> mSurveysList;
    /**
     * Set only in onActionItemClick, so it stays null until a valid position has been applied.
     */
    private Survey mSelectedSurvey;
    /**
     * Index into mSurveysList, kept in step with the picker position and saved across pauses.
     */
    private int mSelectedSurveyIndex = 0;
    private View mVoteNowV;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.bestlive_list, container, false);
        // The stub must be inflated before the lookups below, because it supplies the action
        // launcher layout that holds action_launcher_btn.
        ViewStub action_stub = (ViewStub) root.findViewById(R.id.stub_import);
        action_stub.setLayoutResource(R.layout.action_list_action_launcher);
        action_stub.inflate();

        mMainLV = (ListView) root.findViewById(R.id.main_lv);
        mHeaderTitleTV = (TextView) root.findViewById(R.id.header_title_tv);
        mSelectSurveyBtn = (Button) root.findViewById(R.id.action_launcher_btn);
        mVoteNowV = root.findViewById(R.id.vote_now);
        mEmptyResultsIV = (ImageView) root.findViewById(R.id.empty_results_iv);
        mEmptyResultsTV = (TextView) root.findViewById(R.id.empty_results_tv);

        // The empty-view container shows whenever the adapter has no rows; the show methods below
        // set its text and image.
        mMainLV.setEmptyView(root.findViewById(R.id.empty_list_view_container));
        mResultsAdapter = new BestLiveResultsAdapter(getActivity());
        mMainLV.setAdapter(mResultsAdapter);

        // Ascending Order fixes the list positions used by the picker, the button title and
        // mSelectedSurveyIndex. With no matching survey, no survey is selected and the screen
        // keeps its empty layout.
        mSurveysList = Globals.getDaoSession().getSurveyDao().queryBuilder()
                .where(SurveyDao.Properties.Tags.like("%bestlive%"))
                .orderAsc(SurveyDao.Properties.Order).list();
        // Titles keep the order of mSurveysList, so a picker position is also an index into that
        // list.
        String[] surveyNames = Collections2.transform(mSurveysList, new Function<Survey, String>() {
            @Override
            public String apply(final Survey input) {
                return input.getTitle();
            }
        }).toArray(new String[mSurveysList.size()]);

        // Reads the index that onPause saved, or 0 on first creation; the fragment must have been
        // given arguments, since getArguments() is dereferenced here and in onPause.
        mSelectedSurveyIndex = getArguments().getInt("mSelectedSurveyIndex", 0);

        final String surveyKey = getDataDescriptor();
        // A non-empty data descriptor names a survey key and overrides the restored index.
        if (surveyKey != null && surveyKey.length() > 0) {
            int index = Iterables.indexOf(mSurveysList, new Predicate<Survey>() {
                @Override
                public boolean apply(Survey input) {
                    return input.getKey().equals(surveyKey);
                }
            });
            // indexOf returns -1 when no key matches, so an unknown key falls back to the first
            // survey.
            if (index <= 0) index = 0;
            mSelectedSurveyIndex = index;
        }

        mSurveysListFragment = ActionItemsListFragment.getInstance(getChildFragmentManager());
        mSurveysListFragment.setActionItemsListCallbacksListener(BestLiveFragment.this);
        mSurveysListFragment.setItems(surveyNames);
        mSurveysListFragment.setSelectedPosition(mSelectedSurveyIndex);

        mSelectSurveyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no surveys there is nothing to pick, and get(mSelectedSurveyIndex) would
                // throw.
                if (mSurveysList.isEmpty()) return;

                // Toggles the picker: it is shown in content_container when not attached and
                // removed otherwise, and both branches reset the button title to the current
                // survey.
                if (!mSurveysListFragment.isAdded()) {
                    mSurveysListFragment.showActionsFragment(getChildFragmentManager(), R.id.content_container);
                    mSelectSurveyBtn.setText(mSurveysList.get(mSelectedSurveyIndex).getTitle());
                } else {
                    mSurveysListFragment.removeActionsFragment();
                    mSelectSurveyBtn.setText(mSurveysList.get(mSelectedSurveyIndex).getTitle());
                }
            }
        });

        mVoteNowV.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the voting screen for the survey last set by onActionItemClick; the
                // skipStartPage query asks it to skip its start page.
                Intent intent = new Intent(getActivity(), BestLiveVotingActivity.class);
                intent.putExtra("navigate_to", "bestlive_voting/" + mSelectedSurvey.getKey() + "?skipStartPage=true");
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                Utils.registerApplicationEvent("Bestlive", "VoteNow", mSelectedSurvey.getKey(), 0L);
            }
        });

        // A null screen title shows as empty text.
        String screenTitle = getScreenTitle();
        mHeaderTitleTV.setText(screenTitle != null ? screenTitle : "");

        Utils.updateFonts(root);

        return root;
    }


    @Override
    public void onResume() {
        super.onResume();

        // Re-applying the index on every resume rebuilds the content, so a time window that opened
        // or closed since the last visit takes effect; with an empty list the call returns at
        // once.
        onActionItemClick(mSelectedSurveyIndex);
    }

    @Override
    public void onPause() {
        super.onPause();

        // Storing the index in the arguments bundle lets onCreateView restore it when the view is
        // rebuilt.
        getArguments().putInt("mSelectedSurveyIndex", mSelectedSurveyIndex);
    }

    @Override
    public void onActionItemClick(int position) {
        // Positions past the end are ignored, which also covers position 0 on an empty list.
        if (position >= mSurveysList.size()) return;
        mSelectedSurveyIndex = position;
        mSelectedSurvey = mSurveysList.get(mSelectedSurveyIndex);

        mSelectSurveyBtn.setText(mSelectedSurvey.getTitle());

        loadContentView();

        Utils.registerApplicationEvent("Bestlive", "ChangeListState", mSelectedSurvey.getKey(), 0L);
    }

    private void loadContentView() {
        // All four dates are needed; if any is missing, the screen keeps whatever it showed
        // before.
        if (mSelectedSurvey.getValidFrom() != null
                && mSelectedSurvey.getValidTo() != null
                && mSelectedSurvey.getResultsFrom() != null
                && mSelectedSurvey.getResultsTo() != null) {

            DateTime now = DateTime.now();

            // Survey dates are read as Europe/Zurich wall-clock times and shifted to UTC before
            // they are compared with now.
            TimeZone server_timeZone = TimeZone.getTimeZone("Europe/Zurich");
            TimeZone utc_timeZone = TimeZone.getTimeZone("UTC");

            long validFrom = Utils.convertTimeFromZoneToZone(Utils.getTimestampFromDotNetString(mSelectedSurvey.getValidFrom()), server_timeZone, utc_timeZone);
            long validTo = Utils.convertTimeFromZoneToZone(Utils.getTimestampFromDotNetString(mSelectedSurvey.getValidTo()), server_timeZone, utc_timeZone);
            // A Joda Interval includes its start and excludes its end, so at exactly validTo the
            // survey already counts as over.
            Interval surveyValidityInterval = new Interval(validFrom, validTo);

            long resultsFrom = Utils.convertTimeFromZoneToZone(Utils.getTimestampFromDotNetString(mSelectedSurvey.getResultsFrom()), server_timeZone, utc_timeZone);
            long resultsTo = Utils.convertTimeFromZoneToZone(Utils.getTimestampFromDotNetString(mSelectedSurvey.getResultsTo()), server_timeZone, utc_timeZone);
            // Checked because Joda's Interval constructor rejects an end before its start; when
            // results end before they start, nothing on screen changes.
            if (resultsTo >= resultsFrom) {
                Interval resultsAvailabilityInterval = new Interval(resultsFrom, resultsTo);

                // The local record of this user's answers for the survey; the status "submitted"
                // means the user has already voted.
                UserSurvey userSurvey = mUserContentRealm.where(UserSurvey.class).equalTo("id", mSelectedSurvey.getId().longValue()).findFirst();

                // Example: voting 10:00–12:00, results 11:00–13:00, now 10:30. Now is inside the
                // voting window but before the results window, so the not-yet-available message
                // shows, and the vote view stays visible unless the user has submitted.
                if (surveyValidityInterval.contains(now)) {
                    // during surveyValidityInterval
                    if (resultsAvailabilityInterval.contains(now)) {
                        // during resultsAvailabilityInterval
                        showResultsList();
                    } else {
                        // outside resultsAvailabilityInterval
                        if (userSurvey != null && "submitted".equals(userSurvey.getStatus())) {
                            // user has voted
                            showResultsNotAvailableView(getResources().getString(R.string.BESTLIVEACT_RESULTS_NOT_YET_AVAILABLE_WE_VOTED));
                        } else {
                            // user has not yet voted
                            showResultsNotAvailableView(getResources().getString(R.string.BESTLIVEACT_RESULTS_NOT_YET_AVAILABLE));
                        }
                    }

                    // During the voting window the vote view is shown only to users who have not
                    // yet submitted.
                    if (userSurvey != null && "submitted".equals(userSurvey.getStatus())) {
                        mVoteNowV.setVisibility(View.GONE);
                    } else {
                        mVoteNowV.setVisibility(View.VISIBLE);
                    }

                } else {
                    // not yet during surveyValidityInterval OR after surveyValidityInterval
                    if (resultsAvailabilityInterval.contains(now)) {
                        // during resultsAvailabilityInterval
                        showResultsList();
                    } else {
                        // not yet during resultsAvailabilityInterval OR after resultsAvailabilityInterval
                        if (surveyValidityInterval.isAfter(now)) {
                            // not yet during surveyValidityInterval
                            showSurveyNotAvailableView();
                        } else {
                            // after surveyValidityInterval
                            showResultsNotAvailableView(getResources().getString(R.string.BESTLIVEACT_RESULTS_NOT_YET_AVAILABLE_WE_VOTED));
                        }
                    }

                    // Outside the voting window the vote view is hidden whatever the user's
                    // status.
                    mVoteNowV.setVisibility(View.GONE);
                }
            }
        }
    }

    private void showSurveyNotAvailableView() {

        mEmptyResultsTV.setText(R.string.BESTLIVEACT_DAY_NOT_YET_AVAILABLE_MESSAGE);

        // Clearing the adapter below leaves the list empty, so the empty view shows this message
        // with the guitar image.
        mEmptyResultsIV.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.image_guitar));

        mResultsAdapter.loadStoredData(null);
        mResultsAdapter.notifyDataSetChanged();
    }

    private void showResultsNotAvailableView(String text) {

        // Builds the locale's LONG date pattern plus " HH:mm" from the language code, upper-cased,
        // to show when results open.
        Locale currentLocale = new Locale(Globals.getPreferences().getLanguage().toUpperCase());
        SimpleDateFormat simpleDateFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance(DateFormat.LONG, currentLocale);
        String pattern = simpleDateFormat.toPattern();
        SimpleDateFormat time_formatter = Utils.getTimeFormatter(pattern + " HH:mm");

        // Formats the raw results-from timestamp without the zone shift used for the intervals,
        // and puts it in place of each "$TIME$" in the text; text without the placeholder is shown
        // unchanged.
        String timeText = time_formatter.format(Utils.getTimestampFromDotNetString(mSelectedSurvey.getResultsFrom()));
        String s = text.replace("$TIME$", timeText);

        mEmptyResultsTV.setText(s);

        mEmptyResultsIV.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.image_gear));

        mResultsAdapter.loadStoredData(null);
        mResultsAdapter.notifyDataSetChanged();
    }

    private void showResultsList() {

        // The loading text shows through the empty view only while the adapter still has no rows.
        mEmptyResultsTV.setText(R.string.BESTLIVEACT_RESULTS_LOADING);
        mEmptyResultsIV.setImageDrawable(null);

        // Stored results are shown at once; updateData then fetches fresh results and the callback
        // redraws the list when they arrive.
        mResultsAdapter.loadStoredData(mSelectedSurvey);
        mResultsAdapter.notifyDataSetChanged();

        mResultsAdapter.updateData(new BestLiveResultsAdapter.ResultsLoadedListener() {
            @Override
            public void onResultsLoaded() {
                mResultsAdapter.notifyDataSetChanged();
            }
        });
    }
}
