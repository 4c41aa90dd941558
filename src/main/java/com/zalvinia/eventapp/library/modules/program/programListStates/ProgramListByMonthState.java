/*
 * Builds one program list across all days and marks where each month begins. Every program item is
 * loaded ordered by its start date-time column and passed through the group filter. The first item
 * of each month is then mapped to a heading made of the capitalized month name and the year. The
 * list and index are built lazily under the object lock and cleared together by
 * requestDataRefresh. showFastScrollIndexes returns false even though the index is built.
 */
package com.zalvinia.eventapp.library.modules.program.programListStates;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.ProgramItem;
import com.zalvinia.eventapp.library.dao_entities_gen.ProgramItemDao;
import com.zalvinia.eventapp.library.globals.Globals;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.TreeMap;

public abstract class ProgramListByMonthState extends ProgramListState {

    private List<ProgramItem> programItems;
    private TreeMap<Integer, String> mAlphaIndexer;

    @Override
    public synchronized List<ProgramItem> getListData() {
        if(this.programItems==null) {

            // The ordering comes from the StartDateTime column in the database, and the group
            // filter is applied afterwards.
            this.programItems = Globals.getDaoSession().getProgramItemDao().queryBuilder().orderAsc(ProgramItemDao.Properties.StartDateTime).list();
            this.programItems = this.filterProgramItemsByGroup(this.programItems);

            // Create Alpha Indexer for the "View by Month" state
            this.mAlphaIndexer = new TreeMap<Integer, String>();
            SimpleDateFormat formatter = new SimpleDateFormat("MMMM yyyy", new Locale(Globals.getPreferences().getLanguage().toUpperCase()));
            formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

            for (int i = 0; i < this.programItems.size(); ++i) {
                // Non-digit characters are stripped and the remaining digits are read as epoch
                // milliseconds. Formatted in GMT, 86400000 gives January 1970.
                Long timestamp = Long.parseLong(this.programItems.get(i).getStartDateTime().replaceAll("\\D",""));
                String category =  formatter.format(timestamp);
                // This capitalizes month names that a locale writes in lower case, for example
                // French "juillet 2017" becomes "Juillet 2017".
                category = Character.toString (category.charAt(0)).toUpperCase() + category.substring(1);

                // Each distinct month heading is recorded only at its first position.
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
        return false;
    }

    @Override
    public void requestDataRefresh() {
        this.mAlphaIndexer = null;
        this.programItems = null;
    }

    @Override
    public ProgramItem getListItemForKey(String key) {
        // The key is ignored and the first item returned, or null when the list is empty.
        return this.getListData().isEmpty() ? null : this.getListData().get(0);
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
