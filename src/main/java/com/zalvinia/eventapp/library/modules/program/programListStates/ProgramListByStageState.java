/*
 * Builds a program list with every group-filtered item, grouped by stage. Stages are read by their
 * order column, then by name, and each stage's items are sorted by day date and then start time
 * before being appended. A section index maps the first position of each stage name to that name.
 * getListData builds both lazily under the object lock. requestDataRefresh clears only the list,
 * so getAlphaIndexer keeps returning the earlier index until getListData rebuilds it.
 */
package com.zalvinia.eventapp.library.modules.program.programListStates;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.ProgramItem;
import com.zalvinia.eventapp.library.dao_entities_gen.Stage;
import com.zalvinia.eventapp.library.dao_entities_gen.StageDao;
import com.zalvinia.eventapp.library.globals.Globals;
import com.google.common.base.Predicate;
import com.google.common.collect.ComparisonChain;
import com.google.common.collect.Iterables;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

public abstract class ProgramListByStageState extends ProgramListState {

    private List<ProgramItem> programItems;
    private TreeMap<Integer, String> mAlphaIndexer;

    @Override
    public synchronized List<ProgramItem> getListData() {
        if(this.programItems==null) {
            this.programItems = new ArrayList<ProgramItem>();

            // The stage order here fixes the order of the sections in the final list.
            List<Stage> stages = Globals.getDaoSession().getStageDao().queryBuilder().orderAsc(StageDao.Properties.Order, StageDao.Properties.Name).list();

            for (Stage s: stages) {
                List<ProgramItem> p = s.getProgramItems();
                p = this.filterProgramItemsByGroup(p);
                // Day date and start time are compared as strings, so within a stage the items run
                // day by day and then by time of day.
                Collections.sort(p, new Comparator<ProgramItem>() {
                    @Override
                    public int compare(ProgramItem lhs, ProgramItem rhs) {
                        return ComparisonChain.start()
                                .compare(lhs.getDay().getDate(), rhs.getDay().getDate())
                                .compare(lhs.getStartDateTime(), rhs.getStartDateTime())
                                .result();
                    }
                });
                this.programItems.addAll(p);
            }

            // Create Alpha Indexer for the "View by Stage" state
            this.mAlphaIndexer = new TreeMap<Integer, String>();
            for (int i = 0; i < this.programItems.size(); ++i) {
                String category =  this.programItems.get(i).getStage().getName();

                // Each stage name is recorded once, at its first position. A stage whose items are
                // all filtered out adds no heading.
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
        // Once the list is null, the next getListData call rebuilds both the list and the index.
        this.programItems = null;
    }

    @Override
    public ProgramItem getListItemForKey(final String key) {
        // Returns the first item whose stage key equals the key, else the first item, or null
        // when the list is empty.
        return Iterables.find(this.getListData(), new Predicate<ProgramItem>() {
            @Override
            public boolean apply(ProgramItem input) {
                return input.getStage().getKey().equals(key);
            }

        }, Iterables.getFirst(this.getListData(), null));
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
