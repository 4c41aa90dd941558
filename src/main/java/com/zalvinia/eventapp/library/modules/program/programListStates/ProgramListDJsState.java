/*
 * Builds and caches the program items tagged "dj", laid out day by day in ascending date order and
 * by start time within each day. It also builds a map from list position to a capitalized,
 * localized day heading that drives fast scrolling. getListData fills both fields on its first
 * call. getAlphaIndexer returns null until that call has run. requestDataRefresh clears both
 * fields, so the next getListData queries the database again.
 */
package com.zalvinia.eventapp.library.modules.program.programListStates;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.Day;
import com.zalvinia.eventapp.library.dao_entities_gen.DayDao;
import com.zalvinia.eventapp.library.dao_entities_gen.ProgramItem;
import com.zalvinia.eventapp.library.globals.Globals;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;

/**
 * State for the ProgramListAdapter list showing the DJ program items
 */
public abstract class ProgramListDJsState extends ProgramListState {

    /**
     * Cached result of getListData; null means it has not been built yet or was cleared by
     * requestDataRefresh.
     */
    private List<ProgramItem> programItems;
    /**
     * Maps the index of the first item of each day to that day's heading; it is rebuilt together
     * with programItems.
     */
    private TreeMap<Integer, String> mAlphaIndexer;

    @Override
    public synchronized List<ProgramItem> getListData() {
        // The list and the indexer are built only when the cache is empty, under this method's
        // lock.
        if (programItems == null) {
            programItems = new ArrayList<>();
            // Days come back in ascending Date order, so appending each day's items keeps the
            // whole list in day order.
            List<Day> days = Globals.getDaoSession().getDayDao().queryBuilder().orderAsc(DayDao.Properties.Date).list();
            for (Day day : days) {
                List<ProgramItem> p = day.getProgramItems();
                // Keeps only items of the program chosen by the data key; the list is left
                // unfiltered when no program matches.
                p = filterProgramItemsByGroup(p);

                p = Lists.newArrayList(Collections2.filter(p, new Predicate<ProgramItem>() {
                    @Override
                    public boolean apply(ProgramItem input) {
                        // Only items whose whole tag string equals "dj" pass, so a different case
                        // or extra tags in the same string excludes the item.
                        return input.getTags().equals("dj");
                    }
                }));

                // Sorting is done per day, so the order across days still comes from the day
                // query.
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
            Locale currentLocale = new Locale(Globals.getPreferences().getLanguage().toUpperCase());
            // Reads the locale's long date pattern so the heading below can put the weekday name
            // in front of it.
            SimpleDateFormat simpleDateFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance(DateFormat.LONG, currentLocale);
            String pattern = simpleDateFormat.toPattern();
            SimpleDateFormat formatter = new SimpleDateFormat("EEEE, " + pattern, currentLocale);
            // Formatting in GMT keeps a day's timestamp on the same calendar day whatever the
            // device time zone is.
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

            for (int i = 0; i < programItems.size(); i++) {
                // Every non-digit is stripped from the day's date string and the rest is read as
                // epoch milliseconds, so "/Date(1400000000000)/" becomes 1400000000000.
                Long timestamp = Long.parseLong(programItems.get(i).getDay().getDate().replaceAll("\\D", ""));
                String category = formatter.format(timestamp);

                // Upper-cases the first character, because some locales give weekday names in
                // lower case.
                category = Character.toString(category.charAt(0))
                        .toUpperCase() + category.substring(1);

                // Only the first index that has each heading is stored, and because items are in
                // day order, each key marks where a day's section starts.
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
        return true;
    }

    @Override
    public void requestDataRefresh() {
        mAlphaIndexer = null;
        programItems = null;
    }

    @Override
    public ProgramItem getListItemForKey(String key) {
        // Ignores the key and always returns the first item, or null on an empty list.
        return getListData().isEmpty() ? null : getListData().get(0);
    }

    @Override
    public int getEmptyListTextResource() {
        return R.string.PROGRAM_NO_SHOW;
    }

    @Override
    public int getDefaultScrollPosition() {
        return 0;
    }
}
