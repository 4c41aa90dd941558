/*
 * Opens the Welcome screen from the main screen and checks that Continue works only after the
 * terms box is checked, which stores the acceptance and leads to the slides. The slides are then
 * walked to their last one, where the button reads Go and leads to the main screen. Deleting info
 * items 32 and then 31 from the DAO shows that slides without their item are dropped, leaving
 * fewer pages.
 */
package com.zalvinia.eventapp.gampel;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.Button;

import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.modules.EventMainActivity;
import com.zalvinia.eventapp.library.modules.Welcome;
import com.zalvinia.eventapp.library.modules.welcome_slides.WelcomeSlidesActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Job 19, welcome: the terms must be accepted to go on to the slides, whose last slide leads to the main screen. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeTest {

    @Test
    public void termsThenSlidesThenMain() {
        AppDriver.serve(Paths.get("stubs/server/content/content.json"));
        AppDriver app = new AppDriver();
        app.start();
        // Welcome is started directly from the main activity, not through the normal start.
        app.current.startActivity(new Intent(app.current, Welcome.class));
        app.settle();
        assertTrue(app.current instanceof Welcome);
        assertTrue(app.screen(), app.screen().contains("\"By using this app you accept its terms of use."));
        app.tap("btnContinue");
        // Without the check box, Continue leaves the current activity as it is.
        assertTrue("Continue waits for the terms", app.current instanceof Welcome);
        app.tap("agb_checkbox");
        app.tap("btnContinue");
        assertTrue(Globals.getPreferences().areTermsAccepted());
        assertTrue(app.current instanceof WelcomeSlidesActivity);

        ViewPager pager = (ViewPager) app.find("welcome_slides_vp");
        // Three pages: the welcome slide and the slides for items 31 and 32.
        assertEquals(3, pager.getAdapter().getCount());
        assertTrue(app.screen(), app.screen().contains("\"Welcome!\""));
        // Index 2 is the last page of three.
        pager.setCurrentItem(2);
        app.settle();
        assertTrue(app.screen(), app.screen().contains("\"Markiere deine Lieblingsbands und lass dich vor dem Konzert erinnern.\""));
        app.tap("Do not show again");
        // The check box on the third slide stores this preference key as true.
        assertTrue(Globals.getPreferences().getBooleanValueOrFalseForKey("welcomeslides3.checkbox"));
        app.tap("Go");
        assertTrue(app.current instanceof EventMainActivity);

        // a slide whose info item is missing is left out, and the one before it becomes the last
        Globals.getDaoSession().getInfoItemDao().deleteByKey(32L);
        app.current.startActivity(new Intent(app.current, WelcomeSlidesActivity.class));
        app.settle();
        pager = (ViewPager) app.find("welcome_slides_vp");
        assertEquals(2, pager.getAdapter().getCount());
        // Index 1 is now the last page, and its button reads Go.
        pager.setCurrentItem(1);
        app.settle();
        assertTrue(app.screen(), app.screen().contains("\"Alles zum Festival in einer App: Programm, Lageplan und News.\""));
        assertTrue(((Button) app.find("btnContinue")).getText().toString().equals("Go"));

        // with no slide item left, the welcome slide is the last one and leads on
        Globals.getDaoSession().getInfoItemDao().deleteByKey(31L);
        app.current.startActivity(new Intent(app.current, WelcomeSlidesActivity.class));
        app.settle();
        assertEquals(1, ((ViewPager) app.find("welcome_slides_vp")).getAdapter().getCount());
        app.tap("Go");
        assertTrue(app.current instanceof EventMainActivity);
    }
}
