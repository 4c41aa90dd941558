/*
 * Base for the program list states. It holds the data key set through setDataKey and uses it to
 * find the Program with that key in the current festival. It then narrows item lists to items
 * belonging to that program. Subclasses call filterProgramItemsByGroup while building their lists,
 * so the key has to be set before data is loaded. When no program matches, lists pass through
 * unfiltered.
 */
package com.zalvinia.eventapp.library.modules.program.programListStates;

import android.util.Log;

import com.zalvinia.eventapp.library.dao_entities_gen.Program;
import com.zalvinia.eventapp.library.dao_entities_gen.ProgramDao;
import com.zalvinia.eventapp.library.dao_entities_gen.ProgramItem;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.program.ProgramListAdapter;
import com.google.common.base.Predicate;
import com.google.common.collect.Collections2;
import com.google.common.collect.Lists;

import java.util.List;

/**
 * The abstract base class of the other program list states
 */
public abstract class ProgramListState implements ProgramListAdapter.ProgramListAdapterState {
    /**
     * Program key chosen by the caller; it stays null until setDataKey is called.
     */
    private String mDataKey;

    /**
     * Set dataKey with a correct Program key value so correct Programs list will be loaded
     */
    @Override
    public ProgramListState setDataKey(String key) {
        // Returns this so the key can be set in the same expression that creates the state.
        mDataKey = key;
        return this;
    }

    public Program getProgram() {
        // Looks up the program by key and by the current festival's id; the caller treats a null
        // result as no matching program.
        return Globals.getDaoSession().getProgramDao().queryBuilder()
                .where(ProgramDao.Properties.Key.eq(mDataKey), ProgramDao.Properties.FestivalId.eq(Utils.getFestival().getId())).unique();
    }

    public List<ProgramItem> filterProgramItemsByGroup(List<ProgramItem> programItems) {
        Program program = getProgram();
        // Without a matching program, the same list instance passed in is returned unchanged.
        if (program != null) {
            return Lists.newArrayList(Collections2.filter(programItems, new Predicate<ProgramItem>() {
                @Override
                public boolean apply(ProgramItem input) {
                    if (input.getProgramID() != null) {
                        // Keeps an item only if its ProgramID equals the id of the program found
                        // for the data key.
                        return input.getProgramID().equals(getProgram().getId());
                    } else {
                        // Items with no ProgramID are logged and excluded from the result.
                        Log.e("ProgramListState", "ProgramID property of ProgramItem: " + input.getId() + " is null");
                        return false;
                    }
                }
            }));
        }
        return programItems;
    }
}
