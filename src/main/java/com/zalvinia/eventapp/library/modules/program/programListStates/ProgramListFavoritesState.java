/*
 * Builds and caches the favorite program items for display. An item is a favorite when its id is
 * in the list of ids stored in preferences under the key given to the constructor. Items are also
 * limited to the program chosen by the data key, laid out by day, and sorted by start time within
 * each day. getListData builds the list and a map of the first index of each day to that day's
 * heading. requestDataRefresh clears both so they are rebuilt. Fast scrolling is off, and lookup
 * by key always gives null.
 */
package com.zalvinia.eventapp.library.modules.program.programListStates;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.Day;
import com.zalvinia.eventapp.library.dao_entities_gen.DayDao;
import com.zalvinia.eventapp.library.dao_entities_gen.ProgramItem;
import com.zalvinia.eventapp.library.globals.Globals;
import com.google.common.base.Predicate;
import com.google.common.collect.Iterables;
import com.google.common.collect.Lists;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * State for the ProgramListAdapter list showing the favorite program items
 */
public abstract class ProgramListFavoritesState extends ProgramListState {

    private List<ProgramItem> programItems;
    /**
     * Preference key under which the favorite ids are stored; it is fixed when the state is
     * constructed.
     */
    private String mFavoritesKey;
    /**
     * Snapshot of the favorite ids taken on each rebuild, so a change to the stored favorites
     * shows only after requestDataRefresh.
     */
    private List<Long> mFavorites;
    private TreeMap<Integer, String> mAlphaIndexer;

    public ProgramListFavoritesState(String favoritesKey) {
        this.mFavoritesKey = favoritesKey;
    }

    @Override
    public synchronized List<ProgramItem> getListData() {
        if (programItems == null) {
            mFavorites = Globals.getPreferences().getLongValuesForKey(mFavoritesKey);
            programItems = new ArrayList<>();
            List<Day> days = Globals.getDaoSession().getDayDao().queryBuilder().orderAsc(DayDao.Properties.Date).list();
            for (Day day : days) {
                List<ProgramItem> p = day.getProgramItems();
                p = Lists.newArrayList(Iterables.filter(p, new Predicate<ProgramItem>() {
                    @Override
                    public boolean apply(ProgramItem input) {
                        // Matches the item's id against the snapshot using equals, with a linear
                        // scan for each item.
                        return mFavorites.contains(input.getId());
                    }
                }));

                // The group filter runs after the favorites filter; both only remove items, so the
                // order of the two filters does not change the result.
                p = filterProgramItemsByGroup(p);

                Collections.sort(p, new Comparator<ProgramItem>() {
                    @Override
                    public int compare(ProgramItem lhs, ProgramItem rhs) {
                        return lhs.getStartDateTime()
                                .compareTo(rhs.getStartDateTime());
                    }
                });

                programItems.addAll(p);
            }

            mAlphaIndexer = new TreeMap<>();

            // Uses a fixed pattern, unlike the locale's long pattern in the DJ list, and does not
            // capitalize the weekday.
            SimpleDateFormat formatter = new SimpleDateFormat("EEEE, dd. MMMM yyyy", new Locale(Globals.getPreferences().getLanguage().toUpperCase()));
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

            for (int i = 0; i < programItems.size(); i++) {
                // Strips non-digits from the day's date string and reads the rest as epoch
                // milliseconds, as in the DJ list.
                Long timestamp = Long.parseLong(programItems.get(i).getDay().getDate().replaceAll("\\D", ""));
                String category = formatter.format(timestamp);

                // Records only the first index of each day's heading, which marks where that day's
                // section begins.
                if (!mAlphaIndexer.containsValue(category)) {
                    mAlphaIndexer.put(i, category);
                }
            }
        }

        return programItems;
    }

    @Override
    public TreeMap<Integer, String> getAlphaIndexer() {
        return mAlphaIndexer;
    }

    @Override
    public boolean showFastScrollIndexes() {
        // The headings are still built, but the fast-scroll index is not shown for this list.
        return false;
    }

    @Override
    public void requestDataRefresh() {
        mAlphaIndexer = null;
        programItems = null;
    }

    @Override
    public ProgramItem getListItemForKey(String key) {
        return null;
    }

    @Override
    public int getEmptyListTextResource() {
        return R.string.PROGRAM_NO_REMINDERS;
    }

    @Override
    public int getDefaultScrollPosition() {
        return 0;
    }
}
