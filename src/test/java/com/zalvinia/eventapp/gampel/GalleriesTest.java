/*
 * Checks the photo and video galleries through AppDriver with the sample content. The photo test
 * opens the second photo and checks its header and counter. It shares the loaded image through a
 * chooser, then compares the bottom bar of a photo without a link with that of the first photo,
 * which links to the program. The video test checks the rows in order and the view intent each
 * play button starts.
 */
package com.zalvinia.eventapp.gampel;

import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11 and 12: the photo gallery with a photo's details and sharing, and the video gallery. */
@RunWith(RobolectricTestRunner.class)
public class GalleriesTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own driver.
     */
    private final AppDriver app = new AppDriver();

    @Test
    public void photoGalleryOpensAPhotoThatSharesItsImageAndFollowsItsLink() {
        AppDriver.ensureServer();
        app.start();
        app.open("photos/impressions");
        GridView grid = (GridView) app.find("photo_gallery_gv");
        // The sample gallery has three photos.
        assertEquals(3, grid.getChildCount());
        // The second cell is photo 302, so the counter reads 2/3.
        grid.getChildAt(1).performClick();
        app.settle();
        assertEquals("photo/302", app.current.getIntent().getStringExtra("navigate_to"));
        String screen = app.screen();
        assertTrue(screen, screen.contains("#header_title_tv \"Impressionen 2026\"") && screen.contains("#counter_tv \"2/3\""));

        // share sends the image the pager shows, once it is loaded
        app.waitFor(() -> app.find("thumb_loading_pb") == null, 10000);
        app.find("share_ib").performClick();
        // The started activity is a chooser; the SEND intent sits in its EXTRA_INTENT.
        Intent send = shadowOf(app.current).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("A photo from Open Air Gampel", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("A photo from Open Air Gampel #gampel", send.getStringExtra(Intent.EXTRA_TEXT));
        // The stream URI points to a non-empty file, which means the image was written out.
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);

        // this photo has no link; the first one, a tap on previous away, links to the program
        app.find("bottomBar").performClick();
        // The bottom bar of a photo without a link starts nothing.
        assertNull(shadowOf(app.current).getNextStartedActivity());
        app.tap("prev_ib");
        screen = app.screen();
        assertTrue(screen, screen.contains("#counter_tv \"1/3\""));
        app.find("bottomBar").performClick();
        assertEquals("program/main", shadowOf(app.current).getNextStartedActivity().getStringExtra("navigate_to"));
    }

    @Test
    public void videoGalleryListsTheVideosInOrderAndPlaysEachOnItsService() {
        AppDriver.ensureServer();
        app.start();
        app.open("videos/aftermovies");
        ListView list = (ListView) app.find("videos_lv");
        String[] titles = {"Aftermovie 2026", "Backstage"};
        String[] links = {"http://www.youtube.com/watch?v=aftermovie2026", "http://www.vimeo.com/123456"};
        assertEquals(2, list.getChildCount());
        // Row i must show titles[i], and its play button must start ACTION_VIEW with links[i];
        // this checks the order as well as the links.
        for (int i = 0; i < 2; i++) {
            assertEquals(titles[i], ((TextView) list.getChildAt(i).findViewById(R.id.video_title_tv)).getText().toString());
            list.getChildAt(i).findViewById(R.id.video_play_btn).performClick();
            Intent play = shadowOf(app.current).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, play.getAction());
            assertEquals(links[i], play.getDataString());
        }
    }
}
