/*
 * Shows the event program as a list whose grouping and order are picked with radio buttons above
 * it. onCreateView builds one button per configured filter name through
 * AirBuddyRadioBtnStyledProgramActionWidgetsFactory and tags each button with that name. Checking
 * a button calls switchProgramListState, which installs a matching adapter state. That state's
 * getView hands off to getProgramListItemView with its own display flags. Rows read their item
 * from the adapter and share the fragment's favorites manager, image loader and inflater, and
 * onLoadFinished applies the loaded state and chooses where the list scrolls.
 */
package com.zalvinia.eventapp.airbuddy_apps_library.fragments.program;

import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.zalvinia.eventapp.airbuddy_apps_library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.Artist;
import com.zalvinia.eventapp.library.dao_entities_gen.ProgramItem;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.helpers.FavoritesManager;
import com.zalvinia.eventapp.library.helpers.ReminderReceiver;
import com.zalvinia.eventapp.library.modules.EventAuxActivity;
import com.zalvinia.eventapp.library.modules.program.ProgramActionWidget;
import com.zalvinia.eventapp.library.modules.program.ProgramActionWidgetsFactory;
import com.zalvinia.eventapp.library.modules.program.ProgramListAdapter;
import com.zalvinia.eventapp.library.modules.program.ProgramListFragment;
import com.zalvinia.eventapp.library.modules.program.ProgramListStateLoader;
import com.zalvinia.eventapp.library.modules.program.programListStates.ProgramListByArtistState;
import com.zalvinia.eventapp.library.modules.program.programListStates.ProgramListByDayState;
import com.zalvinia.eventapp.library.modules.program.programListStates.ProgramListByMonthState;
import com.zalvinia.eventapp.library.modules.program.programListStates.ProgramListByPopularityState;
import com.zalvinia.eventapp.library.modules.program.programListStates.ProgramListByStageDJsState;
import com.zalvinia.eventapp.library.modules.program.programListStates.ProgramListByStageNoDJsState;
import com.zalvinia.eventapp.library.modules.program.programListStates.ProgramListByStageState;
import com.zalvinia.eventapp.library.modules.program.programListStates.ProgramListDJsState;
import com.zalvinia.eventapp.library.modules.program.programListStates.ProgramListFavoritesState;
import com.zalvinia.eventapp.library.networking.EventUrlFormatter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AirBuddyProgramFragment extends ProgramListFragment {

    private RadioGroup mActionsRG;
    private FavoritesManager mFavoritesManager;
    private ImageLoader mImageLoader;
    private DisplayImageOptions mDisplayImageOptions;
    private LayoutInflater mInflater;
    /**
     * Counts taken from the most recent popularity state and read by row position in
     * getProgramListItemView; null until the popularity button has been checked once.
     */
    private List<Long> mSortedCounts;

    private ProgramActionWidgetsFactory mActionWidgetsFactory;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ViewStub action_stub = (ViewStub) view.findViewById(R.id.stub_import);

        action_stub.setLayoutResource(R.layout.program_list_actions);
        action_stub.inflate();

        mActionsRG = (RadioGroup) view.findViewById(R.id.action_rb_group);

        // The same name string is passed to ProgramListFavoritesState in switchProgramListState.
        mFavoritesManager = new FavoritesManager(getActivity(), "ProgramListFragment");
        mImageLoader = Globals.getImageLoader();
        // Loading, failed and empty-URL images all show the same default drawable, and results are
        // cached both in memory and on disk.
        mDisplayImageOptions = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .showImageForEmptyUri(R.drawable.program_item_default)
                .showImageOnFail(R.drawable.program_item_default)
                .showImageOnLoading(R.drawable.program_item_default)
                .build();
        mInflater = LayoutInflater.from(getActivity());

        mActionWidgetsFactory = new AirBuddyRadioBtnStyledProgramActionWidgetsFactory();

        // The first button that gets built is checked here, before the change listener is
        // attached, so this check neither switches the list state nor logs an event.
        boolean isCheckSet = false;
        for (int i = 0; i < mConfiguration.filters.length; i++) {
            ProgramActionWidget widget = mActionWidgetsFactory.createProgramActionWidget(mConfiguration.filters[i]);

            // The factory returns null for filter names it doesn't know, so those filters get no
            // button and are skipped without error.
            if (widget != null) {
                View v = widget.getView(getActivity(), mActionsRG);
                // The button keeps its filter name for the listener below.
                v.setTag(mConfiguration.filters[i]);

                mActionsRG.addView(v);

                if (!isCheckSet) {
                    mActionsRG.check(v.getId());
                    isCheckSet = true;
                }
            }
        }

        mActionsRG.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The list state is switched before the event is logged, so the list changes even
                // if the tag lookup below fails.
                switchProgramListState(checkedId);

                // Each button carries the name of the filter that built it.
                String filter = (String) group.findViewById(checkedId).getTag();

                Utils.registerApplicationEvent("Program", "ChangeListState", filter, 0L);
            }
        });

        // The initial button is the first one built, unless the configured filter is "place" and a
        // by-place button was built. In that case it is selected even when it is not first.
        int checkedRadioButtonId = mActionsRG.getCheckedRadioButtonId();
        if (mConfiguration.filter != null && mConfiguration.filter.equals("place") && mActionsRG.findViewById(R.id.by_place_rb) != null) {
            checkedRadioButtonId = R.id.by_place_rb;
        }

        // Checking the button that is already checked does not notify the listener, so in that
        // case the state is switched directly; otherwise check() fires the listener, which
        // switches the state and logs the change. If no button was built the id is -1, and the
        // switch matches no state.
        if (checkedRadioButtonId == mActionsRG.getCheckedRadioButtonId()) {
            switchProgramListState(checkedRadioButtonId);
        } else {
            mActionsRG.check(checkedRadioButtonId);
        }

        // Runs after the buttons are added, so the new buttons get the fonts too.
        Utils.updateFonts(view);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the favorites manager's change notification each time the fragment resumes.
        mFavoritesManager.notifyOnFavoritesChanged();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Maps the checked button id to a list state. The getView flags are, in order: place subtitle,
     * date subtitle, time, popularity count and classic layout. An id that matches no branch, such
     * as -1 from an empty group, leaves the current list as it is but still calls
     * onRadioGroupUpdated.
     */
    private void switchProgramListState(int checkedId) {

        ProgramListAdapter.ProgramListAdapterState state = null;

        if (checkedId == R.id.by_day_rb) {
            state = new ProgramListByDayState() {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return getProgramListItemView(position, convertView, parent, true, false, true, false, true);
                }
            };

        } else if (checkedId == R.id.by_place_rb) {
            state = new ProgramListByStageState() {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return getProgramListItemView(position, convertView, parent, false, true, true, false, true);
                }
            };
        } else if (checkedId == R.id.alphabetically_rb) {
            state = new ProgramListByArtistState() {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return getProgramListItemView(position, convertView, parent, true, true, true, false, true);
                }
            };
        } else if (checkedId == R.id.favorites_rb) {
            state = new ProgramListFavoritesState("ProgramListFragment") {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return getProgramListItemView(position, convertView, parent, true, false, true, false, true);
                }
            };
        } else if (checkedId == R.id.by_month_rb) {
            state = new ProgramListByMonthState() {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return getProgramListItemView(position, convertView, parent, false, true, true, false, true);
                }
            };
        } else if (checkedId == R.id.by_popularity_rb) {

            // Only this state shows counts, and it hides the time.
            ProgramListByPopularityState byPopularityState = new ProgramListByPopularityState() {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return getProgramListItemView(position, convertView, parent, true, false, false, true, true);
                }
            };
            // The data key is set before getCounts is read, then set again below along with every
            // other state.
            byPopularityState.setDataKey(mDataKey);
            mSortedCounts = byPopularityState.getCounts();
            state = byPopularityState;
        } else if (checkedId == R.id.by_dj_rb) {
            state = new ProgramListDJsState() {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return getProgramListItemView(position, convertView, parent, true, false, true, false, true);
                }
            };
        } else if (checkedId == R.id.by_place_dj_rb) {
            state = new ProgramListByStageDJsState() {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return getProgramListItemView(position, convertView, parent, false, true, true, false, true);
                }
            };
        } else if (checkedId == R.id.by_place_nodj_rb) {
            state = new ProgramListByStageNoDJsState() {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    return getProgramListItemView(position, convertView, parent, false, true, true, false, true);
                }
            };
        }

        if (state != null) {

            state.setDataKey(mDataKey);

            switchState(state);
            // The empty-list text follows the newly chosen state, so each filter can show its own
            // message.
            getEmptyListTV().setText(state.getEmptyListTextResource());
        }


        // Called after every switch, even when no state matched.
        onRadioGroupUpdated(mActionsRG);
    }


    /**
     * Empty here, so a subclass can override it to react after each state switch.
     */
    public void onRadioGroupUpdated(RadioGroup radioGroup) {

    }


    /**
     * Binds one row for the current adapter state, reusing convertView and its ViewHolder when one
     * is given. Each flag shows or hides one part of the row.
     */
    private View getProgramListItemView(final int position, View convertView, ViewGroup parent, boolean showPlaceInSubtitle, boolean showDateInSubtitle, boolean showTime, boolean showCounts, boolean showClassicProgramItem) {

        final ProgramItem programItem = getProgramListAdapter().getItem(position);
        final Artist artist = programItem.getArtist();

        ViewHolder holder;

        // The layout is chosen only when a view is inflated. Every state here passes true, so rows
        // always use the classic layout.
        if (convertView == null) {

            if (showClassicProgramItem) {
                convertView = mInflater.inflate(R.layout.program_item_classic, parent, false);
            } else {
                convertView = mInflater.inflate(R.layout.program_item, parent, false);
            }
            holder = new ViewHolder();

            holder.iconIV = (ImageView) convertView.findViewById(R.id.icon_iv);

            holder.titleTV = (TextView) convertView.findViewById(R.id.title_tv);

            holder.placeSubTitleTV = (TextView) convertView.findViewById(R.id.place_sub_title_tv);
            holder.dateSubTitleTV = (TextView) convertView.findViewById(R.id.date_sub_title_tv);
            holder.favoriteIV = (ImageButton) convertView.findViewById(R.id.set_favorite_ib);
            holder.hoursTV = (TextView) convertView.findViewById(R.id.hours_tv);
            holder.minutesTV = (TextView) convertView.findViewById(R.id.minutes_tv);
            holder.popularityCountTV = (TextView) convertView.findViewById(R.id.popularity_count);

            // The locale comes from the preferred language code in upper case. The hour and minute
            // formatters are created once per inflated row and kept in the holder, so recycled
            // rows don't build them again.
            Locale currentLocale = new Locale(Globals.getPreferences().getLanguage().toUpperCase());
            holder.hours_formatter = new SimpleDateFormat("HH", currentLocale);
            // Formatting in GMT shows the timestamp's clock time with no shift to the device time
            // zone.
            holder.hours_formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            holder.minutes_formatter = new SimpleDateFormat("mm", currentLocale);
            holder.minutes_formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

            Utils.updateFonts(convertView);

            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The image is requested at the list's full width and a fixed dimension height, scaled
        // with aspect fit.
        int icon_width = parent.getWidth();
        int icon_height = getResources().getDimensionPixelSize(R.dimen.bestlive_result_list_item_winner_height);
        String imageUrl = null;

        // With no photo id the URL stays null, and the loader then shows the empty-URI default
        // drawable.
        if (artist.getPhotoId() != null) {
            imageUrl = EventUrlFormatter.formatForScaledImage(artist.getPhotoId().intValue(), icon_width, icon_height, EventUrlFormatter.ScaledImageMode.AspectFit);
        }

        mImageLoader.displayImage(imageUrl, holder.iconIV, mDisplayImageOptions);

        if (showPlaceInSubtitle) {
            holder.placeSubTitleTV.setVisibility(View.VISIBLE);
            holder.placeSubTitleTV.setText(programItem.getStage().getName());
        } else {
            holder.placeSubTitleTV.setVisibility(View.GONE);
        }

        // The day's date string is converted to a timestamp and shown as the weekday name followed
        // by day, month and year, in the preferred locale and in GMT.
        if (showDateInSubtitle) {
            holder.dateSubTitleTV.setVisibility(View.VISIBLE);
            Locale currentLocale = new Locale(Globals.getPreferences().getLanguage().toUpperCase());
            SimpleDateFormat formatter = new SimpleDateFormat("EEEE, d.MM.yyyy", currentLocale);
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
            Long timestamp = Utils.getTimestampFromDotNetString(programItem.getDay().getDate());
            holder.dateSubTitleTV.setText(formatter.format(timestamp));
        } else {
            holder.dateSubTitleTV.setVisibility(View.GONE);
        }

        if (showTime) {
            holder.hoursTV.setVisibility(View.VISIBLE);
            holder.minutesTV.setVisibility(View.VISIBLE);
            Long timestamp = Utils.getTimestampFromDotNetString(programItem.getStartDateTime());
            holder.hoursTV.setText(holder.hours_formatter.format(timestamp));
            holder.minutesTV.setText(holder.minutes_formatter.format(timestamp));
        } else {
            // INVISIBLE keeps the space of the time views in the layout, while the subtitles and
            // count use GONE and give up their space.
            holder.hoursTV.setVisibility(View.INVISIBLE);
            holder.minutesTV.setVisibility(View.INVISIBLE);
        }

        // The position has to lie inside the counts list: with 5 counts, positions 0 to 4 show a
        // count. An empty list gives size minus one equal to -1, so no row shows a count.
        if (showCounts && mSortedCounts != null && position <= mSortedCounts.size() - 1) {
            holder.popularityCountTV.setVisibility(View.VISIBLE);
            Long count = mSortedCounts.get(position);

            String countText = String.valueOf(count);
            // Counts above 9999 are shortened to thousands with one decimal, so 12345 becomes
            // "12.3k" while 9999 stays "9999".
            if (count > 9999) {
                countText = String.format("%.1fk", count / 1000.0);
            }
            holder.popularityCountTV.setText(countText);
        } else {
            holder.popularityCountTV.setVisibility(View.GONE);
        }

        holder.titleTV.setText(artist.getName());

        // The listener is set again on every bind because recycled views must act on the item now
        // shown, not on the one they were created for.
        holder.favoriteIV.setSelected(mFavoritesManager.isFavorite(programItem.getId()));
        holder.favoriteIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mFavoritesManager.isFavorite(programItem.getId())) {
                    mFavoritesManager.removeFromFavorites(programItem.getId());
                    // Unfavoriting stores -1 under this item's id in the Reminders preference map.
                    Globals.getPreferences().addKeyValueToMapForKey("Reminders", String.valueOf(programItem.getId()), String.valueOf(-1));
                    Intent intent = new Intent(getActivity(), ReminderReceiver.class);
                    // The broadcast's request code is the item id plus 4444, cast to int, so item
                    // 10 uses 4454.
                    PendingIntent.getBroadcast(getActivity().getApplicationContext(), (int) (programItem.getId() + 4444), intent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_CANCEL_CURRENT);
                } else {
                    mFavoritesManager.addToFavorites(programItem.getId());
                }
                // The state is asked to refresh its data, then the adapter redraws, so every
                // visible row, this star included, is bound again from the current favorites.
                getProgramListAdapter().getState().requestDataRefresh();
                getProgramListAdapter().notifyDataSetChanged();
            }
        });

        convertView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EventAuxActivity.class);
                // The target is passed as a path built from the item id, so item 42 gives
                // "program_details/42".
                intent.putExtra("navigate_to", "program_details/" + programItem.getId());
                getActivity().startActivity(intent);
                getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        return convertView;
    }

    /**
     * Holds a row's looked-up views and its two time formatters, stored as the row view's tag.
     */
    class ViewHolder {
        public ImageView iconIV;
        public TextView titleTV;
        public TextView placeSubTitleTV;
        public TextView dateSubTitleTV;
        public ImageButton favoriteIV;
        public TextView hoursTV;
        public TextView minutesTV;
        public TextView popularityCountTV;
        public SimpleDateFormat hours_formatter;
        public SimpleDateFormat minutes_formatter;
    }


	/**
	 * The state from the loader is applied, and then the adapter is set on the list again. A
	 * configured scrollto key takes priority over the state's default position. If that key
	 * matches no item, or no state is set, the list is not scrolled.
	 */
	@Override
	public void onLoadFinished(Loader<ProgramListStateLoader.Result> loader, ProgramListStateLoader.Result data) {
		ProgramListAdapter adapter = getProgramListAdapter();
		adapter.setState(data.mState);
        getProgramListView().setAdapter(adapter);

        if (mConfiguration.scrollto != null && getProgramListAdapter().getState() != null) {
            ProgramItem programItem = getProgramListAdapter().getState().getListItemForKey(mConfiguration.scrollto);
            if (programItem != null) {
                // The item's index in the state's list data is used directly as the list
                // selection.
                getProgramListView().setSelection(getProgramListAdapter().getState().getListData().indexOf(programItem));
            }
        }else if (getProgramListAdapter().getState() != null ){
            getProgramListView().setSelection(getProgramListAdapter().getState().getDefaultScrollPosition());
        }
    }


}
