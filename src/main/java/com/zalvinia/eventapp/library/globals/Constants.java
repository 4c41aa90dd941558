/*
 * Holds fixed values shared across the app: a reference date, permission strings, post indicator
 * strings and the reminder offsets in minutes. The GregorianCalendar month argument is zero-based.
 */
package com.zalvinia.eventapp.library.globals;

import java.util.Date;
import java.util.GregorianCalendar;

public class Constants {

    //-- Goodies
    public static final Date BEFORE_ESTIVAL_DATE = (new GregorianCalendar(2013, 6, 4)).getTime();
    public static final String[] FACEBOOK_PERMISSIONS = new String[] {"publish_stream", "user_birthday", "user_hometown", "user_interests", "user_likes", "email"};
    /**
     * These are plain string markers and are held here unchanged.
     */
    public static final String[] BUDDY_CHECK_POST_INDICATORS = new String[] {"check.example", "indicator.example"};

    //-- Reminder minutes
    public static final int[] REMINDER_TIMES = {5, 10, 15, 20, 30, 40, 50, 60};
}
