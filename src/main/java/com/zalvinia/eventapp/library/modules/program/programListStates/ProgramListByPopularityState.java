/*
 * Lists the current festival's program items by subscription count, highest first, and keeps a
 * matching list of those counts. getListData reads one SubscriptionCount record for program items
 * from the user content Realm and aligns its ids with its counts. It then loads the matching items
 * from the DAO, orders them by rank and pairs each item with its count. getCounts forces a rebuild
 * before returning, so the counts it returns come from a fresh build. This state offers no section
 * index, no fast scroll and no key lookup.
 */
package com.zalvinia.eventapp.library.modules.program.programListStates;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.ProgramItem;
import com.zalvinia.eventapp.library.dao_entities_gen.ProgramItemDao;
import com.zalvinia.eventapp.library.data.realm_models.RealmLong;
import com.zalvinia.eventapp.library.data.realm_models.SubscriptionCount;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.modules.awlcommonslib.utils.ParallelLists;
import com.google.common.base.Function;
import com.google.common.collect.Collections2;

import io.realm.Realm;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.TreeMap;

public abstract class ProgramListByPopularityState extends ProgramListState {

    /**
     * Holds the count for the item at the same position in mProgramItems. It is assigned only when
     * a subscription record exists.
     */
    private List<Long> mCounts;
    private List<ProgramItem> mProgramItems;

    @Override
    public synchronized List<ProgramItem> getListData() {
        if(this.mProgramItems==null) {
            // If no subscription record is found, the cached result stays this empty list.
            this.mProgramItems = new ArrayList<ProgramItem>();
            // Get SubscriptionCounts which are in Realm
            Realm realm = Globals.getUserContentRealm();

            // Only the first record whose entity is "programitem" is used. Its ids and counts are
            // two lists matched by position.
            SubscriptionCount programItemSubscriptions = realm.where(SubscriptionCount.class).equalTo("entity", "programitem").findFirst();
            if(programItemSubscriptions!=null) {
                // Collections2.transform returns a view that unwraps each RealmLong. Copying it
                // into an ArrayList makes a plain list of Longs.
                ArrayList<Long> ids = new ArrayList<Long>(Collections2.transform(programItemSubscriptions.getIds(),
                        new Function<RealmLong, Long>() {
                            @Override
                            public Long apply(RealmLong input) {
                                return input.getVal();
                            }
                        }));

                ArrayList<Long> counts = new ArrayList<Long>(Collections2.transform(programItemSubscriptions.getCounts(),
                        new Function<RealmLong, Long>() {
                            @Override
                            public Long apply(RealmLong input) {
                                return input.getVal();
                            }
                        }));

                // Sorting the pairs together keeps ids and counts aligned, so sortedCounts at
                // position i belongs to sortedIds at position i.
                ParallelLists<Long, Long> mergedLists = new ParallelLists<>(ids, counts).sortDescBySecond();

                final List<Long> sortedIds = mergedLists.getFirstList();
                List<Long> sortedCounts = mergedLists.getSecondList();

                // Items whose id is not among the subscribed ids, or that belong to another
                // festival, are left out, so the list can be shorter than sortedIds.
                this.mProgramItems = Globals.getDaoSession().getProgramItemDao().queryBuilder().where(ProgramItemDao.Properties.Id.in(sortedIds), ProgramItemDao.Properties.FestivalId.eq(Utils.getFestival().getId())).list();

                // Sort it by order from list
                Collections.sort(this.mProgramItems, new Comparator<ProgramItem>() {
                    @Override
                    public int compare(ProgramItem lhs, ProgramItem rhs) {
                        // The query guarantees every loaded id is in sortedIds, so indexOf never
                        // returns -1 and the difference of two indexes cannot overflow. For
                        // example, ids [7, 3] with counts [5, 9] sort to [3, 7], which puts item 3
                        // first.
                        return sortedIds.indexOf(lhs.getId()) - sortedIds.indexOf(rhs.getId());
                    }
                });

                // The counts follow the items kept, so mCounts at position i belongs to the item at
                // position i.
                this.mCounts = new ArrayList<Long>();
                for (ProgramItem item : this.mProgramItems) {
                    this.mCounts.add(sortedCounts.get(sortedIds.indexOf(item.getId())));
                }
            }
            // The Realm instance is closed after ids and counts have been copied into plain Java
            // lists.
            realm.close();
        }

        return this.mProgramItems;
    }

    public List<Long> getCounts() {
        // Clearing first makes getListData rebuild the list and recompute mCounts. The new list
        // replaces the one that earlier getListData calls returned.
        this.requestDataRefresh();

        // getListData needs to be called before returning mCounts
        this.getListData();

        return this.mCounts;
    }

    @Override
    public TreeMap<Integer, String> getAlphaIndexer() {
        return null;
    }

    @Override
    public boolean showFastScrollIndexes() {
        return false;
    }

    @Override
    public void requestDataRefresh() {
        this.mProgramItems = null;
    }

    @Override
    public ProgramItem getListItemForKey(String key) {
        return null;
    }

    @Override
    public int getEmptyListTextResource() {
        return R.string.PROGRAM_FILTER_MOSTPOPULAR_NONE;
    }

    @Override
    public int getDefaultScrollPosition() { return 0; }
}
