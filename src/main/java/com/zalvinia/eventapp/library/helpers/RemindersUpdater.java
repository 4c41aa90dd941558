/*
 * Rebuilds alarms from the "Reminders" preference map, which maps a program item id string to a
 * minutes-before-start string. An entry is rescheduled only if its item still exists, the minutes
 * are positive, and start minus those minutes is still in the future. addReminder fills the alert
 * template, computes the trigger time and sets a wake-up alarm that broadcasts to
 * ReminderReceiver. The alarm's request code is the item id plus 4444, the same value
 * removeReminder uses.
 */
package com.zalvinia.eventapp.library.helpers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.ProgramItem;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;

import java.text.SimpleDateFormat;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.joda.time.DateTime;

public class RemindersUpdater {

    public static void synchronizeReminders (){
        Context context = Globals.getAppContext();
        LinkedHashMap<String, String> reminders = Globals.getPreferences().getKeyValuesMapForKey("Reminders");
        for (Map.Entry<String, String> entry : reminders.entrySet()) {

            // A non-numeric key throws NumberFormatException, which is not caught and ends the
            // whole loop.
            ProgramItem programItem = Globals.getDaoSession().getProgramItemDao().load(Long.valueOf(entry.getKey()));
            String value = entry.getValue();
            if( programItem != null){
                // A value of 0 or less means no reminder, so such entries are skipped.
                int reminder = Integer.parseInt(value);
                if (reminder >0){
                    // program item is still in database and a reminder should be set:
                    // reschedule it only if it is still in the future.
                    TimeZone server_timeZone = TimeZone.getTimeZone("Europe/Zurich");
                    TimeZone utc_timeZone = TimeZone.getTimeZone("UTC");
                    // The start time is read as Zurich server time and shifted to UTC before it is
                    // compared with now, the same shift addReminder applies to the trigger time.
                    long startTime = Utils.getTimestampFromDotNetString(programItem.getStartDateTime());
                    long startTimeInUTC = Utils.convertTimeFromZoneToZone(startTime, server_timeZone, utc_timeZone );

                    // Example: with a 15-minute reminder and a start of 20:00, the alarm is kept
                    // only if 19:45 is still ahead.
                    if( new DateTime(startTimeInUTC).minusMinutes(reminder).isAfterNow()){
                        // the reminder should be triggered in the future
                        removeReminder(context, programItem);
                        addReminder(context, programItem, reminder);
                    }
                }
            }
        }

    }
    private static void removeReminder(Context context, ProgramItem programItem){
        Intent receiverIntent = new Intent(context, ReminderReceiver.class);
        // Uses the same receiver class and request code as addReminder, so both address the same
        // PendingIntent.
        PendingIntent.getBroadcast(Globals.getAppContext(), (int) (programItem.getId() + 4444), receiverIntent, PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_CANCEL_CURRENT);

    }

    private static void addReminder(Context context, ProgramItem programItem, int minutes){
        String reminder_text;
        // Only a tag string exactly equal to "dj" picks the DJ text; any other value, including
        // lists that contain dj, gets the generic text.
        if (programItem.getTags().equals("dj")){
            reminder_text = context.getString(R.string.REMINDER_ALERT_TEXT_DJ);
        }else{
            reminder_text = context.getString(R.string.REMINDER_ALERT_TEXT);
        }
        Pattern pattern = Pattern.compile("\\$ARTIST\\$");
        // quoteReplacement keeps $ or backslash characters in names literal instead of treating
        // them as group references.
        reminder_text = pattern.matcher(reminder_text).replaceAll(Matcher.quoteReplacement(programItem.getArtist().getName()));
        pattern = Pattern.compile("\\$STAGE\\$");
        reminder_text = pattern.matcher(reminder_text).replaceAll(Matcher.quoteReplacement(programItem.getStage().getName()));
        Locale currentLocale = new Locale(Globals.getPreferences().getLanguage().toUpperCase());
        Long start_timestamp = Utils.getTimestampFromDotNetString(programItem.getStartDateTime());
        SimpleDateFormat formatter = new SimpleDateFormat("HH:mm", currentLocale);
        // Formatting in GMT prints the timestamp's GMT wall-clock time regardless of the device
        // zone, e.g. a timestamp at 20:00 GMT prints "20:00".
        formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
        pattern = Pattern.compile("\\$REMINDER_TIME\\$");
        reminder_text = pattern.matcher(reminder_text).replaceAll(formatter.format(start_timestamp));
        DateTime startDate = new DateTime(start_timestamp);
        // Start minus the reminder minutes, still unshifted; the Zurich-to-UTC conversion is
        // applied just before scheduling.
        long triggerTime = startDate.minusMinutes(minutes).getMillis();
        Intent receiverIntent = new Intent(context, ReminderReceiver.class);
        receiverIntent.putExtra("reminder_message", reminder_text);
        // The notification displays the unshifted start time, not the trigger time.
        receiverIntent.putExtra("reminder_when", startDate.getMillis());
        receiverIntent.putExtra("reminder_id", programItem.getId());

        // Example: item id 10 gives request code 4454. FLAG_UPDATE_CURRENT replaces the extras of
        // an existing PendingIntent with that code, so the new message and time take effect.
        PendingIntent sender = PendingIntent.getBroadcast(context.getApplicationContext(), (int) (programItem.getId() + 4444), receiverIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        TimeZone server_timeZone = TimeZone.getTimeZone("Europe/Zurich");

        TimeZone utc_timeZone = TimeZone.getTimeZone("UTC");

        triggerTime = Utils.convertTimeFromZoneToZone(triggerTime, server_timeZone, utc_timeZone);

        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP fires at wall-clock time even when the device is asleep.
        am.set(AlarmManager.RTC_WAKEUP, triggerTime, sender);

    }

}
