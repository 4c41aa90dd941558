/*
 * Feeds a list view with the vote results of one survey, read from a survey result stored in the
 * user-content Realm and ordered by vote count, highest first. loadStoredData sets mSurvey and
 * fills the list; updateData and the response callback depend on mSurvey, so it must be called
 * first. updateData asks the backend for fresh results. SurveyResultsCallback stamps the response
 * with the current time and the survey id, stores it in Realm, reloads the list from there, and
 * then the listener is told. getView resolves each answer to a program item and its artist, draws
 * the first three rows in a larger winner layout with a place label, and draws the rest in a
 * simple layout.
 */
package com.zalvinia.eventapp.airbuddy_apps_library.fragments.bestlive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvinia.eventapp.airbuddy_apps_library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.Artist;
import com.zalvinia.eventapp.library.dao_entities_gen.ProgramItem;
import com.zalvinia.eventapp.library.dao_entities_gen.Survey;
import com.zalvinia.eventapp.library.dao_entities_gen.SurveyAnswer;
import com.zalvinia.eventapp.library.data.realm_models.survey_results.Answer;
import com.zalvinia.eventapp.library.data.realm_models.survey_results.Question;
import com.zalvinia.eventapp.library.data.realm_models.survey_results.SurveyResult;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.networking.EventBackend;
import com.zalvinia.eventapp.library.networking.EventUrlFormatter;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import io.realm.Realm;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class BestLiveResultsAdapter extends BaseAdapter {

    /**
     * Called after a successful response has been handled and the list reloaded; the adapter
     * itself never calls notifyDataSetChanged, so refreshing the list view is up to the
     * implementer.
     */
    public interface ResultsLoadedListener {
        void onResultsLoaded();
    }

    private Context mContext;
    private LayoutInflater mLayoutInflater;

    /**
     * The first stored question's answers, sorted by descending count; loadStoredData swaps in a
     * new list rather than editing this one.
     */
    private List<Answer> mListData;
    /**
     * Null until loadStoredData runs; updateData and the callback's reload both read it.
     */
    private Survey mSurvey;

    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayImageOptions;

    public BestLiveResultsAdapter(Context context) {
        this.mContext = context;
        this.mLayoutInflater = LayoutInflater.from(mContext);

        mListData = new ArrayList<>();

        mImageLoader = Globals.getImageLoader();
        // Rows show a placeholder thumbnail while loading, and images are cached in memory and on
        // disk so recycled rows don't fetch them again.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.default_thumb_band_2x)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    /**
     * With a null survey the list is cleared. If no result is stored for the survey's id, or the
     * stored result has no questions, mListData keeps whatever it held before.
     */
    public void loadStoredData(final Survey survey) {

        mSurvey = survey;

        if (mSurvey != null) {

            Realm realm = Globals.getUserContentRealm();

            SurveyResult bestLiveResult = realm.where(SurveyResult.class)
                    .equalTo("surveyId", mSurvey.getId())
                    .findFirst();

        /* Check if we have existing survey results */
            if (bestLiveResult != null) {
                if(bestLiveResult.getQuestions() != null && bestLiveResult.getQuestions().size() > 0) {
                    // Only the first question's answers are shown. Any further questions are
                    // ignored.
                    // A copy is sorted, so the stored answers are not written outside a
                    // transaction.
                    mListData = new ArrayList<>(bestLiveResult.getQuestions().get(0).getAnswers());
                    Collections.sort(mListData, new Comparator<Answer>() {
                        @Override
                        public int compare(Answer lhs, Answer rhs) {
                            // Descending order by count: for counts 3 and 9 the result is 9 - 3 =
                            // 6, which is positive, so the row with 9 votes sorts first.
                            return rhs.getCount() - lhs.getCount();
                        }
                    });
                }
            }

            realm.close();
        }
        else {
            mListData = new ArrayList<>();
        }
    }


    /**
     * The listener fires once super.onResponse returns, even when parsing inside it failed and was
     * only logged; onErrorResponse is empty, so a failed request never calls the listener.
     */
    public void updateData(final ResultsLoadedListener listener) {
        Globals.getWebRequestsEngine().surveyResults(mSurvey.getId(),
                new SurveyResultsCallback(mSurvey.getId()) {
                    @Override
                    public void onResponse(JSONObject responseObject) {
                        super.onResponse(responseObject);
                        listener.onResultsLoaded();
                    }
                });
    }

    @Override
    public int getCount() {
        return mListData.size();
    }

    @Override
    public Object getItem(int position) {
        return mListData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Positions 0 to 2 use the winner layout and later positions the simple one; the two types
     * must match getViewTypeCount so the list only recycles a row into a row of the same kind.
     */
    @Override
    public int getItemViewType(int position) {
        return position < 3 ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final Answer answer = mListData.get(position);
        SurveyAnswer surveyAnswer = Globals.getDaoSession().getSurveyAnswerDao().load(answer.getId());
        // The survey answer's tags string holds the program item's id as a number; a tags value
        // that is not numeric makes Long.valueOf throw.
        ProgramItem programItem = Globals.getDaoSession().getProgramItemDao().load(Long.valueOf(surveyAnswer.getTags()));
        Artist artist = programItem.getArtist();

        int votesTextRes = R.string.BESTLIVEACT_VOTES;
        // The singular string is used only for exactly one vote, so zero votes take the plural;
        // $COUNT$ is then replaced, turning a count of 5 into "5".
        if(answer.getCount() == 1) {
            votesTextRes = R.string.BESTLIVE_VOTE;
        }
        int count = answer.getCount();
        String votesText = mContext.getResources().getString(votesTextRes).replace("$COUNT$", String.valueOf(count));

        switch (getItemViewType(position)) {

            case 0:

                final Type0_ViewHolder viewHolder1;

                /* Make sure we have a view to work with */
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.bestlive_results_list_item_winner, parent, false);

                    viewHolder1 = new Type0_ViewHolder();

                    viewHolder1.iconIV = (ImageView) convertView.findViewById(R.id.icon_iv);

                    viewHolder1.titleTV = (TextView) convertView.findViewById(R.id.title_tv);
                    viewHolder1.subTitleTV = (TextView) convertView.findViewById(R.id.sub_title_tv);
                    viewHolder1.winnerPlaceTV = (TextView) convertView.findViewById(R.id.winner_place_tv);

                    // The winner image is as wide as the list was when the row was first inflated,
                    // and its height comes from a dimension resource; a recycled row keeps these
                    // sizes.
                    viewHolder1.iconWidth = parent.getWidth();
                    viewHolder1.iconHeight = mContext.getResources().getDimensionPixelSize(R.dimen.bestlive_result_list_item_winner_height);

                    Utils.updateFonts(convertView);

                    convertView.setTag(viewHolder1);
                } else {
                    viewHolder1 = (Type0_ViewHolder) convertView.getTag();
                }

                /* Load the thumbnail image */
                String imageUrl1 = null;
                if (artist.getPhotoId() != null) {
                    int icon_height = viewHolder1.iconHeight;
                    // The top row's image is requested 30% taller, so a height of 200 px becomes
                    // 260 px.
                    if(position == 0) {
                        icon_height = (int) (icon_height * 1.3);
                    }
                    imageUrl1 = EventUrlFormatter.formatForScaledImage(artist.getPhotoId().intValue(), viewHolder1.iconWidth, icon_height, EventUrlFormatter.ScaledImageMode.AspectFill);
                }

                // The requested URL is kept as the ImageView's tag, so a recycled row that already
                // shows the same image skips reloading it.
                if (viewHolder1.iconIV.getTag() == null || !viewHolder1.iconIV.getTag().equals(imageUrl1)) {
                    mImageLoader.displayImage(imageUrl1, viewHolder1.iconIV, mDisplayImageOptions);
                    viewHolder1.iconIV.setTag(imageUrl1);
                }

                viewHolder1.titleTV.setText(artist.getName());

                // The rank is position + 1, but a tie takes the rank of the first row with the
                // same count. For example, counts 9, 7, 7 show "1.", "2.", "2." and counts 7, 7, 7
                // show "1." three times.
                int rank = position + 1;

                /* Check if we have to get the position from the previous one */
                while (rank > 1 && count == mListData.get(rank - 2).getCount()) {
                    // Equal counts sit next to each other only because loadStoredData sorted the
                    // list; index rank - 2 is the row just above the current candidate rank.
                    rank--;
                }
                viewHolder1.winnerPlaceTV.setText(rank + ".");

                viewHolder1.subTitleTV.setText(votesText);

                break;

            case 1:

                final Type1_ViewHolder viewHolder2;

                /* Make sure we have a view to work with */
                if (convertView == null) {
                    convertView = mLayoutInflater.inflate(R.layout.bestlive_results_list_item_simple, parent, false);

                    viewHolder2 = new Type1_ViewHolder();

                    viewHolder2.iconIV = (ImageView) convertView.findViewById(R.id.icon_iv);

                    viewHolder2.titleTV = (TextView) convertView.findViewById(R.id.title_tv);
                    viewHolder2.subTitleTV = (TextView) convertView.findViewById(R.id.sub_title_tv);

                    // Simple rows take fixed icon dimensions from resources, unlike winner rows,
                    // which size their image from the list's width.
                    viewHolder2.iconWidth = mContext.getResources().getDimensionPixelSize(R.dimen.program_icon_width);
                    viewHolder2.iconHeight = mContext.getResources().getDimensionPixelSize(R.dimen.program_icon_height);

                    Utils.updateFonts(convertView);

                    convertView.setTag(viewHolder2);
                } else {
                    viewHolder2 = (Type1_ViewHolder) convertView.getTag();
                }

                /* Load the thumbnail image */
                String imageUrl2 = null;
                if (artist.getPhotoId() != null) {
                    imageUrl2 = EventUrlFormatter.formatForScaledImage(artist.getPhotoId().intValue(), viewHolder2.iconWidth, viewHolder2.iconHeight, EventUrlFormatter.ScaledImageMode.AspectFill);
                }

                if (viewHolder2.iconIV.getTag() == null || !viewHolder2.iconIV.getTag().equals(imageUrl2)) {
                    mImageLoader.displayImage(imageUrl2, viewHolder2.iconIV, mDisplayImageOptions);
                    viewHolder2.iconIV.setTag(imageUrl2);
                }

                viewHolder2.titleTV.setText(artist.getName());

                viewHolder2.subTitleTV.setText(votesText);

                break;
        }

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        return convertView;
    }

    /**
     * Holds a winner row's child views and the image size computed at inflation; it is kept as the
     * row's tag so recycled rows can reuse it.
     */
    class Type0_ViewHolder {

        public ImageView iconIV;

        public TextView titleTV;
        public TextView subTitleTV;
        public TextView winnerPlaceTV;

        public int iconWidth;
        public int iconHeight;
    }

    /**
     * The simple row's counterpart of Type0_ViewHolder, without a place label.
     */
    class Type1_ViewHolder {

        public ImageView iconIV;

        public TextView titleTV;
        public TextView subTitleTV;

        public int iconWidth;
        public int iconHeight;
    }

    /**
     * Holds the survey id it was created for; that id is written into the stored result, while the
     * reload after storing uses the adapter's mSurvey.
     */
    private class SurveyResultsCallback implements EventBackend.Callback<JSONObject> {

        private long mSurveyId;

        public SurveyResultsCallback(long surveyId) {
            this.mSurveyId = surveyId;
        }

        @Override
        public void onResponse(JSONObject responseObject) {
            try {
                // Only the response's "answers" object is mapped. The timestamp and surveyId
                // fields are added so the resulting SurveyResult carries the id that
                // loadStoredData queries by.
                JSONObject o = responseObject.getJSONObject("answers");
                // manipulating to add timestamp+surveyid
                o.put("timestamp", DateTime.now().getMillis());
                o.put("surveyId",mSurveyId);
                String s = o.toString();
                SurveyResult surveyResult = Globals.getJSONMapper().readValue(s, SurveyResult.class);
                Realm realm = Globals.getUserContentRealm();
                realm.beginTransaction();
                // Realm's copyToRealmOrUpdate inserts the result or, when one with the same
                // primary key exists, overwrites it, so a survey keeps one stored result.
                realm.copyToRealmOrUpdate(surveyResult);
                realm.commitTransaction();
                realm.close();

                loadStoredData(mSurvey);
            } catch (JSONException e) {
                // JSON and mapping failures are only logged; nothing is stored, mListData is
                // unchanged, and updateData's listener still fires afterwards.
                e.printStackTrace();
            } catch (JsonMappingException e) {
                e.printStackTrace();
            } catch (JsonParseException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onErrorResponse() {

        }
    }
}
