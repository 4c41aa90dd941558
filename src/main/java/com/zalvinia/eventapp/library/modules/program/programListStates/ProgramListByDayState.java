/*
 * Builds the program list grouped by festival day. Days are read in date order, and each day's
 * group-filtered items are sorted by start time, then by upper-cased artist name, and appended. A
 * section index maps the first position of each day to a localized heading made of the weekday and
 * the long date. getListData builds the list and index lazily under the object lock.
 * requestDataRefresh clears only the list, and the index is rebuilt along with it on the next
 * getListData. getDefaultScrollPosition reads the cached list directly, so it yields 0 until
 * getListData has run.
 */
package com.zalvinia.eventapp.library.modules.program.programListStates;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.Day;
import com.zalvinia.eventapp.library.dao_entities_gen.DayDao;
import com.zalvinia.eventapp.library.dao_entities_gen.ProgramItem;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.google.common.collect.ComparisonChain;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;

import org.joda.time.Interval;

public abstract class ProgramListByDayState extends ProgramListState {

    private List<ProgramItem> programItems;
    private TreeMap<Integer, String> mAlphaIndexer;

    @Override
    public synchronized List<ProgramItem> getListData() {
        if(this.programItems==null) {
            this.programItems = new ArrayList<ProgramItem>();

            List<Day> days = Globals.getDaoSession().getDayDao().queryBuilder().orderAsc(DayDao.Properties.Date).list();

            for (Day d: days) {
                List<ProgramItem> p = d.getProgramItems();
                p = this.filterProgramItemsByGroup(p);
                Collections.sort(p, new Comparator<ProgramItem>() {
                    @Override
                    public int compare(ProgramItem lhs, ProgramItem rhs) {
                        // Upper-casing makes the artist tie-break case-insensitive for items whose
                        // start time strings are equal.
                        String artist_lhs = lhs.getArtist().getName().toUpperCase();
                        String artist_rhs = rhs.getArtist().getName().toUpperCase();

                        return ComparisonChain.start()
                                .compare(lhs.getStartDateTime(), rhs.getStartDateTime())
                                .compare(artist_lhs, artist_rhs)
                                .result();
                    }
                });
                this.programItems.addAll(p);

            }

            // Create Alpha Indexer for the "View by Day" state
            this.mAlphaIndexer = new TreeMap<Integer, String>();
            // The language code from preferences chooses the locale for the weekday and month
            // words in the headings.
            Locale currentLocale = new Locale(Globals.getPreferences().getLanguage().toUpperCase());
            java.text.SimpleDateFormat sdf = (java.text.SimpleDateFormat) java.text.DateFormat.getDateInstance(java.text.DateFormat.LONG, currentLocale);
            // The locale's long date pattern is reused so the heading keeps the local order of
            // day, month and year. The full weekday name is prefixed in the next step.
            String pattern = sdf.toPattern();

            SimpleDateFormat formatter = new SimpleDateFormat("EEEE, " + pattern, currentLocale);
            // Formatting in GMT makes the heading show the GMT calendar day of the timestamp,
            // whatever the device zone.
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

            for (int i = 0; i < this.programItems.size(); ++i) {
                // Non-digit characters are stripped and the remaining digits are read as epoch
                // milliseconds, which format accepts as a Number. For example, 86400000 is January
                // 2, 1970, a Friday, in GMT.
                Long timestamp = Long.parseLong(this.programItems.get(i).getDay().getDate().replaceAll("\\D",""));
                String category =  formatter.format(timestamp);
                // Only the first character is upper-cased, for locales whose weekday names are
                // written in lower case.
                category = Character.toString (category.charAt(0)).toUpperCase() + category.substring(1);

                // A heading is stored only at the first position of its day, so later items of the
                // same day add nothing.
                if(!mAlphaIndexer.containsValue(category)) {
                    mAlphaIndexer.put(i, category);
                }
            }
        }

        return this.programItems;
    }

    @Override
    public TreeMap<Integer, String> getAlphaIndexer() {
        return this.mAlphaIndexer;
    }

    @Override
    public boolean showFastScrollIndexes() {
        return true;
    }

    @Override
    public void requestDataRefresh() {
        // The index is left as it is here and is replaced when getListData rebuilds the list.
        this.programItems = null;
    }

    @Override
    public ProgramItem getListItemForKey(String key) {
        return this.getListData().isEmpty() ? null : this.getListData().get(0);
    }

    @Override
    public int getEmptyListTextResource() {
        return R.string.PROGRAM_NO_SHOW;
    }

    @Override
    public int getDefaultScrollPosition() {
        int index = 0;

        // Find First Entry, which starts in the future or is happening now
        if(this.programItems != null) {
            // Start and end timestamps are passed through the Utils conversion from the
            // Europe/Zurich zone to UTC before they are compared with the current time.
            TimeZone server_timeZone = TimeZone.getTimeZone("Europe/Zurich");
            TimeZone utc_timeZone = TimeZone.getTimeZone("UTC");

            for (int i = 0; i < this.programItems.size(); ++i) {
                ProgramItem input = this.programItems.get(i);
                long validFrom = Utils.convertTimeFromZoneToZone(Utils.getTimestampFromDotNetString(input.getStartDateTime()), server_timeZone, utc_timeZone);
                long validTo = Utils.convertTimeFromZoneToZone(Utils.getTimestampFromDotNetString(input.getEndDateTime()), server_timeZone, utc_timeZone);
                // Joda's Interval constructor throws when the end is before the start, so such
                // items are skipped and the search continues.
                if (validFrom > validTo) continue;

                Interval programItemValidityInterval = new Interval(validFrom, validTo);

                // An item qualifies if it is running now (start inclusive, end exclusive) or
                // starts later. For example, with items that ended yesterday, run now and start
                // tomorrow, the result is 1. If no item qualifies, 0 is returned.
                if (programItemValidityInterval.containsNow() || programItemValidityInterval.isAfterNow()) {
                    index = i;
                    break;
                }
            }
        }

        return (index > 0) ? index : 0;
    }

}
