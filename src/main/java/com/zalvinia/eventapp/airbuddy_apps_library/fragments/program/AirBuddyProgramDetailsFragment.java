/*
 * Fills a program-item detail screen from the database row whose id is the numeric
 * "data_descriptor" argument: artist photo, name and HTML bio, stage with a map link, day and time
 * range, share action, artist links, favourite and reminder state, and a popularity count from
 * Realm. The favourite button opens a dialog whose choices lead to setReminder, clearReminder or
 * clearFavourite. These three share two things keyed by the item id: the "Reminders" preference
 * map, which holds minutes, -1 or 0, and a broadcast PendingIntent to ReminderReceiver with
 * request code id + 4444, which AlarmManager fires. formatReminderTime turns a reminder's minutes
 * into the alarm time shown on the button.
 */
package com.zalvinia.eventapp.airbuddy_apps_library.fragments.program;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvinia.eventapp.airbuddy_apps_library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.Artist;
import com.zalvinia.eventapp.library.dao_entities_gen.Day;
import com.zalvinia.eventapp.library.dao_entities_gen.ItemLink;
import com.zalvinia.eventapp.library.dao_entities_gen.Poi;
import com.zalvinia.eventapp.library.dao_entities_gen.PoiDao;
import com.zalvinia.eventapp.library.dao_entities_gen.ProgramItem;
import com.zalvinia.eventapp.library.dao_entities_gen.Stage;
import com.zalvinia.eventapp.library.data.realm_models.RealmLong;
import com.zalvinia.eventapp.library.data.realm_models.SubscriptionCount;
import com.zalvinia.eventapp.library.globals.Constants;
import com.zalvinia.eventapp.library.globals.EventWebViewClient;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.helpers.FavoritesManager;
import com.zalvinia.eventapp.library.helpers.ReminderReceiver;
import com.zalvinia.eventapp.library.modules.EventAuxActivity;
import com.zalvinia.eventapp.library.modules.program_details.ProgramDetailsFragment;
import com.zalvinia.eventapp.library.networking.EventUrlFormatter;
import com.zalvinia.eventapp.library.sharing.AndroidIntentSharing;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import io.realm.Realm;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;

import org.joda.time.DateTime;

public class AirBuddyProgramDetailsFragment extends ProgramDetailsFragment {

    private TextView mHeaderTitleTV;
    private ImageView mThumbIV;
    private TextView mTimeTV;
    private TextView mPlaceTV1;
    private TextView mPlaceTV2;
    private TextView mTitleTV;

    private WebView mInfoWV;
    private View mShareEventV, mSetFavoriteV, mNavigateToPlace, mPopularityCountContainer;
    private LinearLayout mLinksLL;

    private ImageView mSetFavoriteIV;
    private TextView mSetFavoriteTV, mPopularityCountTV;

    /**
     * Built in onCreateView and read again by the dialog and reminder methods, which all check
     * favourite status through it.
     */
    private FavoritesManager mFavoritesManager;
    /**
     * Loaded once in onCreateView and used by every later click handler and reminder method.
     */
    private ProgramItem mProgramItemData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.program_details, container, false);

        mHeaderTitleTV = (TextView) view.findViewById(R.id.header_title_tv);

        mThumbIV = (ImageView) view.findViewById(R.id.thumb_iv);
        mTimeTV = (TextView) view.findViewById(R.id.date_tv);

        mPlaceTV1 = (TextView) view.findViewById(R.id.place_tv);
        mNavigateToPlace  = view.findViewById(R.id.navigate_to_place);
        mPlaceTV2  = (TextView) view.findViewById(R.id.navigate_to_place_text_tv);

        mTitleTV = (TextView) view.findViewById(R.id.title_tv);

        mInfoWV = (WebView) view.findViewById(R.id.info_wv);

        mShareEventV = view.findViewById(R.id.share_event);
        mSetFavoriteV = view.findViewById(R.id.set_favorite);
        mSetFavoriteIV =(ImageView) view.findViewById(R.id.set_favorite_star_iv);
        mSetFavoriteTV = (TextView) view.findViewById(R.id.set_favorite_text_tv);

        mLinksLL = (LinearLayout) view.findViewById(R.id.links_container);
        mPopularityCountContainer = view.findViewById(R.id.popularityCounter_container);
        mPopularityCountTV = (TextView) view.findViewById(R.id.popularityCount_tv);

        mFavoritesManager = new FavoritesManager(getActivity(), "ProgramListFragment");

        // The descriptor must be a decimal id string, or Long.valueOf below throws
        // NumberFormatException.
        String dataDescriptor = getArguments().getString("data_descriptor");

        mProgramItemData = Globals.getDaoSession().getProgramItemDao().load(Long.valueOf(dataDescriptor));
        // If no row has this id, every view stays unfilled and only the fonts are updated below.
        if (mProgramItemData != null) {

            final Artist artist = mProgramItemData.getArtist();

            // A null or non-positive photo id hides the thumbnail, so no image request is made.
            if (artist.getPhotoId() != null && artist.getPhotoId() > 0) {
                DisplayImageOptions options = new DisplayImageOptions.Builder().cacheOnDisk(true).cacheInMemory(true).build();

                String imageUrl = EventUrlFormatter.formatForUnscaledImage(artist.getPhotoId());

                Globals.getImageLoader().displayImage(imageUrl, mThumbIV, options, null);
            } else {
                mThumbIV.setVisibility(View.GONE);
            }


            mHeaderTitleTV.setText(artist.getName());
            mTitleTV.setText(artist.getName());

            // With an empty bio the WebView loads nothing and stays blank.
            if (artist.getHtml().length() > 0) {
                String html = "<html><head><META HTTP-EQUIV=\"content-type\" CONTENT=\"text/html; charset=utf-8\"><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/common/webView.css\" /></head><body class=\"artistdetail\">%artisthtml%<br/><br /></body></html>";
                // The bio goes into the page only when Utils.trimNullOrEmpty returns non-null for
                // it, and otherwise the body holds just the trailing line breaks.
                html = html.replace("%artisthtml%", Utils.trimNullOrEmpty(artist.getHtml()) != null ? artist.getHtml() : "");
                mInfoWV.setWebViewClient(new EventWebViewClient(getActivity()));
                mInfoWV.getSettings().setJavaScriptEnabled(true);
                mInfoWV.loadDataWithBaseURL("http://base", html, "text/html", "utf-8", null);
            }

            Stage stage = mProgramItemData.getStage();
            if (stage != null) {
                mPlaceTV1.setText(stage.getName());
                mPlaceTV2.setText(stage.getName());

                // Finds the POI whose key equals the stage key, expecting at most one match.
                final Poi poi = Globals.getDaoSession().getPoiDao().queryBuilder().where(PoiDao.Properties.Key.eq(mProgramItemData.getStage().getKey())).unique();

                // The map link is enabled only when the stage has a POI and a "map" navigation
                // target has a controller.
                if (poi != null && Globals.getEventLinksResolver().getNavigationData("map").getController() != null) {
                    mNavigateToPlace.setEnabled(true);

                    mNavigateToPlace.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(getActivity(), EventAuxActivity.class);
                            // Builds a route of the form "map/<map key>?showPoi=<poi key>"; for
                            // example, map key "main" and POI key "s1" give "map/main?showPoi=s1".
                            intent.putExtra("navigate_to", "map" + "/"
                                    + poi.getAppMap().getKey() + "?showPoi=" + poi.getKey());
                            getActivity().startActivity(intent);
                            getActivity().overridePendingTransition(R.anim.slide_in_right,
                                    R.anim.slide_out_left);
                        }
                    });

                } else {
                    mNavigateToPlace.setEnabled(false);
                    // INVISIBLE rather than GONE hides the arrow but keeps its space in the
                    // layout.
                    view.findViewById(R.id.navigate_to_place_text_arrow_iv).setVisibility(View.INVISIBLE);
                }
            }

            Day day = mProgramItemData.getDay();
            if (day != null) {
                String currentLanguage = Globals.getPreferences().getLanguage().toUpperCase();
                Locale currentLocale = new Locale(currentLanguage);

                // Takes the locale's long date pattern so the day text follows the chosen
                // language; a pattern P becomes "EEEE, P | ", which puts the weekday first and a
                // separator before the times.
                String pattern = ((SimpleDateFormat)SimpleDateFormat.getDateInstance(SimpleDateFormat.LONG, currentLocale)).toPattern();

                SimpleDateFormat formatter = new SimpleDateFormat("EEEE, " + pattern + " | ", currentLocale);
                // Formatting in GMT prints the stored timestamp's clock time unchanged on any
                // device zone; the reminder code treats the same timestamps as Europe/Zurich clock
                // times.
                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

                Long timestamp = Utils.getTimestampFromDotNetString(day.getDate());
                String formatted_day = formatter.format(timestamp);

                SimpleDateFormat time_formatter = new SimpleDateFormat("HH:mm", currentLocale);
                time_formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                Long start_timestamp = Utils.getTimestampFromDotNetString(mProgramItemData.getStartDateTime());
                String formatted_start_time = time_formatter.format(start_timestamp);

                Long end_timestamp = Utils.getTimestampFromDotNetString(mProgramItemData.getEndDateTime());
                String formatted_end_time = time_formatter.format(end_timestamp);

                // The result reads like "<day text> | 20:30-22:00", with start and end taken from
                // the item rather than the day.
                mTimeTV.setText(formatted_day + " " + formatted_start_time + "-" + formatted_end_time);
            }

            // SHARE SETUP
            String formatted_day = "";
            // The share text uses a fixed "EEEE, d.MM.yyyy" pattern taken from the item's start
            // time; with no day, $DATE$ becomes an empty string.
            if (day != null) {
                String currentLanguage = Globals.getPreferences().getLanguage().toUpperCase();
                Locale currentLocale = new Locale(currentLanguage);

                SimpleDateFormat formatter = new SimpleDateFormat("EEEE, d.MM.yyyy", currentLocale);
                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                Long timestamp = Utils.getTimestampFromDotNetString(mProgramItemData.getStartDateTime());
                formatted_day = formatter.format(timestamp);
            }

            // Both strings are built once here and captured by the share click handler, so they
            // keep the values present when the view was created.
            final String subject = getResources().getString(R.string.PROGRAM_SHARE_SUBJECT)
                    .replace("$ARTIST$", artist.getName())
                    .replace("$FESTIVAL$", Utils.getFestival().getName());
            final String text = getResources().getString(R.string.PROGRAM_SHARE_TWITTER_TEXT)
                    .replace("$ARTIST$", artist.getName())
                    .replace("$FESTIVAL$",Utils.getFestival().getName())
                    .replace("$DATE$", formatted_day)
                    .replace("$HASHTAG$",Utils.getFestival().getTwitterHashtag());

            mShareEventV.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // At click time the photo's URL is looked up in the image loader's disk cache;
                    // a cached file is shared as an image, and otherwise only text is shared.
                    String imageUrl = EventUrlFormatter.formatForUnscaledImage(artist.getPhotoId());
                    File imageFile = Globals.getImageLoader().getDiskCache().get(imageUrl);
                    if (imageFile != null) {
                        AndroidIntentSharing.shareImage(getActivity(), subject, text, imageFile);
                    } else {
                        AndroidIntentSharing.shareText(getActivity(), subject, text);
                    }
                    // Logs the share with the artist name as the label and a count of zero.
                    Utils.registerApplicationEvent("Sharing", "Intent", "artist/" + artist.getName() , 0L);
                }

            });

            List<ItemLink> links = artist.getLinks();
            addItemLinks(mLinksLL, links);

            // Sets the starting star and label from favourite status; an active reminder below may
            // replace the label.
            if (mFavoritesManager.isFavorite(mProgramItemData.getId())) {
                mSetFavoriteIV.setImageDrawable(getResources().getDrawable(R.drawable.icn_detail_artist_favoritestar_active));
                mSetFavoriteTV.setText(R.string.PROGRAMM_FAV_BTN_FAVORITE);
            } else {
                mSetFavoriteIV.setImageDrawable(getResources().getDrawable(R.drawable.icn_detail_artist_favoritestar_inactive));
                mSetFavoriteTV.setText(R.string.PROGRAMM_FAV_BTN_NO_FAVORITE);
            }

            // The "Reminders" map holds item id strings as keys and minute counts as string
            // values.
            LinkedHashMap<String, String> map = Globals.getPreferences().getKeyValuesMapForKey("Reminders");
            String value;
            int reminder = -1;

            value = map.get(String.valueOf(mProgramItemData.getId()));
            // A missing or empty entry leaves reminder at -1. A non-numeric value makes
            // Integer.parseInt throw.
            if (value != null && value.length() > 0) {
                reminder = Integer.parseInt(value);
            }
            // Only a positive count is a live reminder; setReminder(-1) and clearReminder store -1
            // or 0, and those count as none.
            if (reminder > 0) {
                TimeZone server_timeZone = TimeZone.getTimeZone("Europe/Zurich");
                TimeZone utc_timeZone = TimeZone.getTimeZone("UTC");

                // Check if reminder time has passed already
                long startTime = Utils.getTimestampFromDotNetString(mProgramItemData.getStartDateTime());
                // The start time is read as a Europe/Zurich clock time and turned into a UTC
                // instant before the reminder offset is taken off. For example, a start at 20:00
                // with a 15-minute reminder gives 19:45, and once that instant has passed the
                // stored reminder is reset.
                long startTimeInUTC = Utils.convertTimeFromZoneToZone(startTime, server_timeZone, utc_timeZone);
                DateTime when = (new DateTime(startTimeInUTC)).minusMinutes(reminder);
                if (when.isBeforeNow()) {
                    clearReminder();
                } else {
                    String s = getString(R.string.PROGRAMM_FAV_BTN_REMINDER);
                    mSetFavoriteTV.setText(s.replaceAll("\\$TIME\\$", formatReminderTime(reminder)));
                }
            }

            mSetFavoriteV.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The adapter forces each row's text to black; the layout's default colour is
                    // not used.
                    ArrayAdapter<String> reminderDialogTimesAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_expandable_list_item_1)  {
                        @Override
                        public View getView(int position, View convertView, ViewGroup parent) {
                            View tv = super.getView(position, convertView, parent);
                            ((TextView) tv.findViewById(android.R.id.text1)).setTextColor(Color.BLACK);

                            return tv;
                        }
                    };

                    // The list order decides the index math in the click handler: a favourite gets
                    // [remove favourite, no reminder, times…], and anything else gets [no
                    // reminder, times…].
                    if (mFavoritesManager.isFavorite(mProgramItemData.getId())) {
                        reminderDialogTimesAdapter.add(getString(R.string.FAVOURITE_CHOICE_NONE));
                    }
                    reminderDialogTimesAdapter.add(getString(R.string.REMINDER_CHOICE_NONE));
                    for (int reminder_time : Constants.REMINDER_TIMES) {
                        reminderDialogTimesAdapter.add(reminder_time + " " + getResources().getString(R.string.REMINDER_MINUTES));
                    }

                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

                    builder.setTitle(getString(R.string.REMINDER_CHOICE_TITLE));
                    builder.setAdapter(reminderDialogTimesAdapter, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Favourite status is read again on click. The offsets below must
                            // match the list built above, or a choice maps to the wrong time.
                            if (mFavoritesManager.isFavorite(mProgramItemData.getId())) {
                                switch (which) {
                                    case 0:
                                        clearFavourite();
                                        break;
                                    case 1:
                                        clearReminder();
                                        break;
                                    default:
                                        // Skips the two leading entries; for example, which = 3
                                        // picks REMINDER_TIMES[1].
                                        setReminder(Constants.REMINDER_TIMES[which - 2]);
                                }
                            } else {
                                switch (which) {
                                    case 0:
                                        // For an item that is not a favourite, "no reminder" still
                                        // makes it a favourite, storing -1 with no alarm.
                                        setReminder(-1);
                                        break;
                                    default:
                                        // Skips the single leading entry; for example, which = 1
                                        // picks REMINDER_TIMES[0].
                                        setReminder(Constants.REMINDER_TIMES[which - 1]);

                                }
                            }
                        }
                    });
                    builder.create().show();
                }
            });

            Realm realm = Globals.getUserContentRealm();
            // The ids and counts lists are parallel: the position of this item's id in getIds
            // indexes its count in getCounts.
            SubscriptionCount subCounts = realm.where(SubscriptionCount.class).equalTo("entity", "programitem").findFirst();
            if (subCounts != null) {
                int position = Iterables.indexOf(subCounts.getIds(), new Predicate<RealmLong>() {
                    @Override
                    public boolean apply(RealmLong input) {
                        return mProgramItemData.getId().equals(input.getVal());
                    }
                });
                if (position >= 0) {
                    long count = subCounts.getCounts().get(position).getVal();
                    mPopularityCountTV.setText(String.valueOf(count));
                } else {
                    // The counter is hidden when the item has no entry, and also below when no
                    // program-item counts exist.
                    mPopularityCountContainer.setVisibility(View.GONE);
                }
            } else {
                mPopularityCountContainer.setVisibility(View.GONE);
            }
            // The Realm is closed once the count has been read; nothing from it is used after this
            // point.
            realm.close();
        }

        // Runs even when the item was not found, so fonts are applied to the bare layout as well.
        Utils.updateFonts(view);
        return view;
    }

    /**
     * Always stores the minutes and marks the item as a favourite. Only a positive count schedules
     * an alarm and shows the reminder label; -1 leaves just the favourite label.
     */
    private void setReminder(int minutes) {

        Globals.getPreferences().addKeyValueToMapForKey("Reminders", String.valueOf(mProgramItemData.getId()), String.valueOf(minutes));

        mFavoritesManager.addToFavorites(mProgramItemData.getId());
        mSetFavoriteIV.setImageDrawable(getResources().getDrawable(R.drawable.icn_detail_artist_favoritestar_active));
        mSetFavoriteTV.setText(R.string.PROGRAMM_FAV_BTN_FAVORITE);

        if (minutes > 0) {
            String message;
            // A tags value of exactly "dj" chooses the DJ wording of the alert.
            if (mProgramItemData.getTags().equals("dj")) {
                message = getString(R.string.REMINDER_ALERT_TEXT_DJ);
            } else {
                message = getString(R.string.REMINDER_ALERT_TEXT);
            }

            String artistName = mProgramItemData.getArtist().getName();
            Stage stage = mProgramItemData.getStage();
            // Fall back to the artist name when no stage is known
            String stageName = (stage != null && stage.getName() != null) ? stage.getName() : artistName;
            // Matcher.quoteReplacement keeps a '$' or '\' in a name from being read as a group
            // reference by replaceAll.
            message = message.replaceAll("\\$ARTIST\\$", Matcher.quoteReplacement(artistName));
            message = message.replaceAll("\\$STAGE\\$", Matcher.quoteReplacement(stageName));

            String currentLanguage = Globals.getPreferences().getLanguage().toUpperCase();
            Locale currentLocale = new Locale(currentLanguage);

            Long start_timestamp = Utils.getTimestampFromDotNetString(mProgramItemData.getStartDateTime());
            SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", currentLocale);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            // $REMINDER_TIME$ in the alert gets the show's start time, not the time the alarm
            // fires.
            message = message.replaceAll("\\$REMINDER_TIME\\$", formatter.format(start_timestamp));

            DateTime startDate = new DateTime(start_timestamp);
            // The trigger stays in Zurich clock time here and is converted to UTC below, just as
            // onCreateView does when it checks for an expired reminder.
            long triggerTime = startDate.minusMinutes(minutes).getMillis();

            Intent intent = new Intent(getActivity(), ReminderReceiver.class);
            intent.putExtra("reminder_message", message);
            // reminder_when carries the start time before any zone conversion.
            intent.putExtra("reminder_when", startDate.getMillis());
            intent.putExtra("reminder_id", mProgramItemData.getId());

            // The request code is id + 4444 cast to int, so id 12 gives 4456. clearReminder and
            // clearFavourite use the same code and component to reach this PendingIntent.
            // FLAG_UPDATE_CURRENT puts the new message into an existing one.
            PendingIntent sender = PendingIntent.getBroadcast(getActivity().getApplicationContext(), (int) (mProgramItemData.getId() + 4444L), intent, PendingIntent.FLAG_UPDATE_CURRENT);

            TimeZone server_timeZone = TimeZone.getTimeZone("Europe/Zurich");
            TimeZone utc_timeZone = TimeZone.getTimeZone("UTC");

            long triggerTimeInUTC = Utils.convertTimeFromZoneToZone(triggerTime, server_timeZone, utc_timeZone);

            AlarmManager am = (AlarmManager) getActivity().getSystemService(Context.ALARM_SERVICE);
            // Since the PendingIntent matches any earlier one for this item, setting it again
            // replaces the item's previous alarm. RTC_WAKEUP fires even while the device sleeps.
            am.set(AlarmManager.RTC_WAKEUP, triggerTimeInUTC, sender);

            String s = getString(R.string.PROGRAMM_FAV_BTN_REMINDER);
            // The button shows the alarm time; formatReminderTime works it out again from the
            // start time.
            mSetFavoriteTV.setText(s.replaceAll("\\$TIME\\$", formatReminderTime(minutes)));
        }
    }

    /**
     * Keeps favourite status: a favourite stores -1 and anything else stores 0. onCreateView
     * treats both as no reminder.
     */
    private void clearReminder() {

        if (mFavoritesManager.isFavorite(mProgramItemData.getId())) {
            Globals.getPreferences().addKeyValueToMapForKey("Reminders", String.valueOf(mProgramItemData.getId()), String.valueOf(-1));
        } else {
            Globals.getPreferences().addKeyValueToMapForKey("Reminders", String.valueOf(mProgramItemData.getId()), String.valueOf(0));
        }
        Intent intent = new Intent(getActivity(), ReminderReceiver.class);
        // Cancels a matching PendingIntent left by setReminder, if there is one; FLAG_NO_CREATE
        // keeps a new one from being made, and the return value is ignored.
        PendingIntent.getBroadcast(getActivity().getApplicationContext(), (int) (mProgramItemData.getId() + 4444L), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_NO_CREATE);

        if (mFavoritesManager.isFavorite(mProgramItemData.getId())) {
            mSetFavoriteIV.setImageDrawable(getResources().getDrawable(R.drawable.icn_detail_artist_favoritestar_active));
            mSetFavoriteTV.setText(R.string.PROGRAMM_FAV_BTN_FAVORITE);
        } else {
            mSetFavoriteIV.setImageDrawable(getResources().getDrawable(R.drawable.icn_detail_artist_favoritestar_inactive));
            mSetFavoriteTV.setText(R.string.PROGRAMM_FAV_BTN_NO_FAVORITE);
        }
    }

    /**
     * Stores -1, removes the favourite, and cancels any pending alarm, so no reminder is left for
     * the item.
     */
    private void clearFavourite() {
        Globals.getPreferences().addKeyValueToMapForKey("Reminders", String.valueOf(mProgramItemData.getId()), String.valueOf(-1));

        mFavoritesManager.removeFromFavorites(mProgramItemData.getId());

        Intent intent = new Intent(getActivity(), ReminderReceiver.class);
        PendingIntent.getBroadcast(getActivity().getApplicationContext(), (int) (mProgramItemData.getId() + 4444L), intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_NO_CREATE);

        mSetFavoriteIV.setImageDrawable(getResources().getDrawable(R.drawable.icn_detail_artist_favoritestar_inactive));
        mSetFavoriteTV.setText(R.string.PROGRAMM_FAV_BTN_NO_FAVORITE);
    }

    /**
     * Fills $REMINDER_TIME$ with the start time minus the given minutes, formatted HH:mm in GMT
     * like the other times on this screen; for example, a 20:00 start with 30 minutes gives
     * "19:30".
     */
    private String formatReminderTime(int minutes) {
        String s = getString(R.string.REMINDER_BUTTON_SET);

        Long start_timestamp = Utils.getTimestampFromDotNetString(mProgramItemData.getStartDateTime());
        DateTime startDate = new DateTime(start_timestamp);
        long triggerTime = startDate.minusMinutes(minutes).getMillis();

        String currentLanguage = Globals.getPreferences().getLanguage().toUpperCase();
        Locale currentLocale = new Locale(currentLanguage);

        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", currentLocale);
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

        return s.replaceAll("\\$REMINDER_TIME\\$", formatter.format(triggerTime));
    }
}
