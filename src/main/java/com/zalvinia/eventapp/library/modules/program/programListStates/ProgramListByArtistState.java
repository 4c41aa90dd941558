/*
 * Builds a flat program list grouped by performer. Artists with a non-empty name are loaded in
 * name order, and each artist's group-filtered items are sorted by start time and appended. A
 * section index then maps the first position of each initial to that initial. getListData fills
 * both cached fields lazily under the object lock, and requestDataRefresh clears them so the next
 * call rebuilds. getAlphaIndexer returns null until the list has been built once.
 */
package com.zalvinia.eventapp.library.modules.program.programListStates;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.Artist;
import com.zalvinia.eventapp.library.dao_entities_gen.ProgramItem;
import com.zalvinia.eventapp.library.globals.Globals;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

public abstract class ProgramListByArtistState extends ProgramListState {

    private List<ProgramItem> programItems;
    private TreeMap<Integer, String> mAlphaIndexer;

    @Override
    public synchronized List<ProgramItem> getListData() {
        if(this.programItems==null) {
            this.programItems = new ArrayList<ProgramItem>();

            // The query places names that start with an ASCII letter first and all other names
            // after them, each group sorted by name, so the '#' sections built below come after
            // the letter sections.
            List<Artist> artists = Globals.getDaoSession().getArtistDao().queryRaw("WHERE T.NAME IS NOT '' ORDER BY CASE WHEN T.NAME GLOB '[A-Za-z]*' THEN 0 ELSE 1 END ASC, T.NAME");

            for (Artist a: artists) {
                List<ProgramItem> p = a.getProgramItems();
                p = this.filterProgramItemsByGroup(p);
                // Start times are compared as strings, so the order within one artist follows the
                // text of getStartDateTime.
                Collections.sort(p, new Comparator<ProgramItem>() {
                    @Override
                    public int compare(ProgramItem lhs, ProgramItem rhs) {
                        return lhs.getStartDateTime().compareTo(rhs.getStartDateTime());
                    }
                });
                this.programItems.addAll(p);

            }

            this.mAlphaIndexer = new TreeMap<Integer, String>();
            for (int i = 0; i < this.programItems.size(); ++i) {
                ProgramItem p = this.programItems.get(i);
                String sectionHeader;
                // A name whose first character is a quote, comma, space or digit gets the '#'
                // header. Any other name uses its first character unchanged, so 'a' and 'A' become
                // separate headers.
                if (p.getArtist().getName().matches("[', \", 0-9]+.*")) {
                    sectionHeader = "#";
                } else {
                    sectionHeader = String.valueOf(p.getArtist().getName().charAt(0));
                }
                // Only the first position of each header is recorded. For example, one item each
                // for Abba, Alpha and Beck gives {0: A, 2: B}.
                if(!mAlphaIndexer.containsValue(sectionHeader)) {
                    mAlphaIndexer.put(i, sectionHeader);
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
        // Both caches are dropped together, and getListData rebuilds them on its next call.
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
