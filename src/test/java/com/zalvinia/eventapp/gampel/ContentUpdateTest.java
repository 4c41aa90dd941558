/*
 * Checks that a content update from the server lands in the greenDAO tables. A temp copy of the
 * sample content is served and then rewritten with small JSON deltas between steps. After each
 * Updater.updateNow, the test waits until a CONTENT_UPDATE broadcast has been counted and the
 * stored version matches. The steps check that the first version fills the tables, that ids in the
 * *_del lists are deleted, that a version already stored is not applied again, and that a version
 * that cannot be applied still ends the check. The @After hook serves the sample again for later
 * tests.
 */
package com.zalvinia.eventapp.gampel;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.zalvinia.eventapp.library.dao_entities_gen.DaoSession;
import com.zalvinia.eventapp.library.dao_entities_gen.Festival;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItem;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItemDao;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Updater;
import com.zalvinia.eventapp.library.globals.Utils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Job 2, the content update: Updater's getUpdate from the server into the greenDAO tables. */
@RunWith(RobolectricTestRunner.class)
public class ContentUpdateTest {
    private final AppDriver app = new AppDriver();
    /**
     * Counts CONTENT_UPDATE broadcasts; update() compares it against a snapshot, and the last step
     * checks it directly.
     */
    private final AtomicInteger checks = new AtomicInteger();
    /**
     * Counts calls of the updater listener; the first update must call it exactly once.
     */
    private final AtomicInteger updates = new AtomicInteger();

    @After
    public void sampleAgain() {
        // Serves the stub file again, since the test pointed the server at a temp file and
        // overwrote it.
        AppDriver.serve(Paths.get("stubs/server/content/content.json"));
    }

    /** Asks for an update and waits until the follow-up check of the server answered. */
    private void update(long expectedVersion) {
        // Taking the count first makes the wait need a new broadcast: for a repeated update(2) the
        // version alone would already match.
        int before = checks.get();
        Updater.updateNow();
        app.waitFor(() -> checks.get() > before && Utils.getContentVersion() == expectedVersion, 30000);
        // Fails with both versions shown if the wait ran out before the version matched.
        assertEquals(expectedVersion, Utils.getContentVersion());
    }

    @Test
    public void updateFillsTheTablesAndDeletesWhatTheNextVersionNames() throws Exception {
        Path content = Files.createTempFile("content", ".json");
        // REPLACE_EXISTING is needed because createTempFile has already created the target file.
        Files.copy(Paths.get("stubs/server/content/content.json"), content, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        AppDriver.serve(content);
        Globals.getLocalBroadcastManager().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                checks.incrementAndGet();
            }
        }, new IntentFilter("com.zalvinia.eventapp.CONTENT_UPDATE"));

        Updater.addUpdaterListener(result -> updates.incrementAndGet());
        // The first update brings the sample at version 1; the counts below are those of the
        // sample content.
        update(1);
        assertEquals(1, updates.get());
        Festival festival = Utils.getFestival();
        assertEquals("gampel", festival.getKey());
        assertEquals(2, festival.getLanguages().size());
        DaoSession db = Globals.getDaoSession();
        InfoItem menu = db.getInfoItemDao().queryBuilder().where(InfoItemDao.Properties.Key.eq("sidemenu")).unique();
        assertEquals(11, menu.getChildren().size());
        assertEquals(6, db.getProgramItemDao().loadAll().size());
        assertEquals("Alpenglühn", db.getProgramItemDao().load(1L).getArtist().getName());
        assertEquals(3, db.getAppMapDao().loadAll().get(0).getPois().size());
        assertEquals(3, db.getPhotoItemDao().loadAll().size());
        assertEquals(2, db.getVideoItemDao().loadAll().size());

        // the next version deletes one news item and one program item
        Files.write(content, ("{\"version\":2,\"infoItems\":[],\"infoItems_del\":[],"
                + "\"newsItems\":[],\"newsItems_del\":[3],\"programItems\":[],\"programItems_del\":[6]}").getBytes("UTF-8"));
        update(2);
        // Clearing the session drops greenDAO's cached entities, so the loads below read the
        // tables and not objects still held in memory.
        db.clear();
        assertNull(db.getNewsItemDao().load(3L));
        assertNull(db.getProgramItemDao().load(6L));
        assertNotNull(db.getNewsItemDao().load(1L));
        // Six program items minus the deleted id 6 leaves five.
        assertEquals(5, db.getProgramItemDao().loadAll().size());

        // the same version again is not sent: nothing changes
        Files.write(content, ("{\"version\":2,\"infoItems\":[],\"infoItems_del\":[1],"
                + "\"newsItems\":[],\"newsItems_del\":[1]}").getBytes("UTF-8"));
        update(2);
        db.clear();
        assertNotNull(db.getNewsItemDao().load(1L));
        assertEquals(18, db.getInfoItemDao().loadAll().size());

        // a version that cannot be applied (an exhibitor's link is not stored) still ends the check
        Files.write(content, ("{\"version\":3,\"infoItems\":[],\"infoItems_del\":[],\"itemLinks\":[],\"itemLinks_del\":[],"
                + "\"exhibitors\":[{\"id\":1,\"links\":[{\"id\":99}]}],\"exhibitors_del\":[]}").getBytes("UTF-8"));
        int before = checks.get();
        update(2);
        // Even though the update failed, a new check broadcast arrived.
        assertTrue(checks.get() > before);
    }
}
