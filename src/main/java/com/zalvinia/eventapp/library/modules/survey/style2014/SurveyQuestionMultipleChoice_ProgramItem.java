/*
 * A multiple-choice survey question whose choices are program items, each drawn as a row with the
 * artist photo, stage name, start time and favourite state. Every SurveyAnswer's tags string holds
 * a program item id, which is loaded through the DAO session. Tapping a row flips its entry in
 * mUsersAnswers and its checkbox, then notifies listeners. A cached comma-separated list of answer
 * ids restores earlier choices while the view is built. getUserAnswerObjects turns the selected
 * ids into answers, and isValid looks for "required" in the question's tags.
 */
package com.zalvinia.eventapp.library.modules.survey.style2014;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.Artist;
import com.zalvinia.eventapp.library.dao_entities_gen.ProgramItem;
import com.zalvinia.eventapp.library.dao_entities_gen.Stage;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyAnswer;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyQuestion;
import com.zalvinia.eventapp.library.data.realm_models.local_user_survey_result.UserAnswer;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.helpers.FavoritesManager;
import com.zalvinia.eventapp.library.modules.survey.SurveyQuestionView;
import com.zalvinia.eventapp.library.networking.EventUrlFormatter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

public class SurveyQuestionMultipleChoice_ProgramItem extends SurveyQuestionView {
    private TextView mQuestionTV;
    private LinearLayout mAnswersLL;
    /**
     * Maps answer id to true for each selected row; a deselected row's key is removed rather than
     * set to false.
     */
    private HashMap<Long, Boolean> mUsersAnswers;

    // Used for live timetable answers
    private FavoritesManager mFavoritesManager;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayImageOptions;

    public SurveyQuestionMultipleChoice_ProgramItem(Context context, SurveyQuestion question, List<SurveyAnswer> answers, String cachedAnswer) {
        super(context, question, answers, cachedAnswer);
    }

    @Override
    public void createQuestionView() {
        View rootView = View.inflate(getContext(), R.layout.survey_multiple_choice_program_item, this);

        mQuestionTV = (TextView) rootView.findViewById(R.id.question_tv);
        mAnswersLL = (LinearLayout) rootView.findViewById(R.id.answers_ll);

        mUsersAnswers = new HashMap<Long, Boolean>();

        String question = getQuestion().getText();
        if (question != null && question.length() > 0) {
            mQuestionTV.setText(getQuestion().getText());
        } else {
            mQuestionTV.setVisibility(GONE);
        }

        // Only read here, to show whether each program item is already a favourite.
        mFavoritesManager = new FavoritesManager(getContext(), "ProgramListFragment");
        mImageLoader = Globals.getImageLoader();
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_thumb_band_2x)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

        // Builds the locale from the app's language preference, upper-cased.
        Locale currentLocale = new Locale(Globals.getPreferences().getLanguage().toUpperCase());
        SimpleDateFormat hours_formatter  = new SimpleDateFormat("HH", currentLocale);
        // Both formatters use GMT, so a start time of 14:05 GMT shows "14" and "05" whatever the
        // device's time zone.
        hours_formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        SimpleDateFormat minutes_formatter  = new SimpleDateFormat("mm", currentLocale);
        minutes_formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        for (final SurveyAnswer surveyAnswer : getAnswers()) {
            // The answer's tags are parsed as the program item id; a non-numeric value makes
            // Long.valueOf throw NumberFormatException.
            ProgramItem programItem = Globals.getDaoSession().getProgramItemDao().load(Long.valueOf(surveyAnswer.getTags()));
            Artist artist = programItem.getArtist();
            Stage stage = programItem.getStage();

            LayoutInflater inflater = LayoutInflater.from(getContext());
            final View view = inflater.inflate(R.layout.survey_program_list_item, mAnswersLL, false);

            final CheckBox answerCheckBox = (CheckBox) view.findViewById(R.id.answer_checkBox);
            // Only the row's click handler changes the checkbox, which keeps it in step with
            // mUsersAnswers.
            answerCheckBox.setClickable(false);
            final ImageView iconIV = (ImageView) view.findViewById(R.id.icon_iv);
            TextView place = (TextView) view.findViewById(R.id.place_sub_title_tv);
            TextView titleTV = (TextView) view.findViewById(R.id.title_tv);
            TextView hoursTV = (TextView) view.findViewById(R.id.hours_tv);
            TextView minutesTV = (TextView) view.findViewById(R.id.minutes_tv);
            ImageView favoriteIV = (ImageView) view.findViewById(R.id.set_favorite_ib);

            // Setup UI
            int icon_width = getResources().getDimensionPixelSize(R.dimen.survey_icon_width);
            int icon_height = getResources().getDimensionPixelSize(R.dimen.survey_icon_height);

            // Requests the artist photo scaled to the survey icon dimensions and cropped to fill
            // them.
            String imageUrl = EventUrlFormatter.formatForScaledImage(Long.valueOf(artist.getPhotoId().intValue()), icon_width, icon_height, EventUrlFormatter.ScaledImageMode.AspectFill);
            mImageLoader.displayImage(imageUrl, iconIV, mDisplayImageOptions);
            place.setText(stage.getName());
            titleTV.setText(artist.getName());

            // Converts the program item's .NET-style date string into the timestamp that the two
            // formatters print.
            Long timestamp = Utils.getTimestampFromDotNetString(programItem.getStartDateTime());
            hoursTV.setText(hours_formatter.format(timestamp));
            minutesTV.setText(minutes_formatter.format(timestamp));
            favoriteIV.setSelected(mFavoritesManager.isFavorite(programItem.getId()));

            // The listener reads the answer id back from this tag.
            view.setTag(surveyAnswer);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Long id = ((SurveyAnswer)v.getTag()).getId();

                    // Boolean.TRUE.equals also covers a missing key, where get returns null, so an
                    // unselected row becomes selected.
                    if (Boolean.TRUE.equals(mUsersAnswers.get(id))) {
                        mUsersAnswers.remove(id);
                        answerCheckBox.setChecked(false);
                    } else {
                        mUsersAnswers.put(id, true);
                        answerCheckBox.setChecked(true);
                    }

                    notifyOnInputChanged();
                }
            });

            mAnswersLL.addView(view);
            // Restores a cached choice as a row click would.
            if (Arrays.asList(getCachedAnswer().split(",")).contains(String.valueOf(surveyAnswer.getId()))) {
                mUsersAnswers.put(surveyAnswer.getId(), true);
                answerCheckBox.setChecked(true);
            }
        }

        Utils.updateFonts(rootView);
    }

    @Override
    public List<UserAnswer> getUserAnswerObjects() {
        List<UserAnswer> answers = new ArrayList<>();

        // HashMap iteration order is unspecified, so answers need not follow the order of the
        // rows.
        for (Map.Entry<Long, Boolean> entry: mUsersAnswers.entrySet()) {
            if (entry.getValue()) {
                UserAnswer userAnswer = new UserAnswer();
                userAnswer.setQuestion(getQuestion().getId());
                userAnswer.setAnswer(String.valueOf(entry.getKey()));

                answers.add(userAnswer);
            }
        }

        return answers;
    }

    /**
     * Null tags mean not required; otherwise the regex matches "required" anywhere in the tags
     * string, and a required question then needs at least one selected row.
     */
    @Override
    public boolean isValid() {
        // Answer is valid if "required" tag was NOT set or if "required" tag was set and at least one answer was selected
        return (getQuestion().getTags() == null || !getQuestion().getTags().matches(".*required.*")) || mUsersAnswers.containsValue(true);
    }
}
