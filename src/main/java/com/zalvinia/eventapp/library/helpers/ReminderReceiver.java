/*
 * Turns a reminder broadcast into a notification. It reads the message, display time and program
 * item id from the intent extras, picks vibration and sound defaults from the current ringer mode,
 * and makes a tap open the aux activity with a navigate_to target for that item. The item id is
 * also the notification id, so a second reminder for the same item replaces the first. Any
 * exception, including missing extras, is logged and swallowed.
 */
package com.zalvinia.eventapp.library.helpers;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.zalvinia.eventapp.library.ActivityClassProvider;
import com.zalvinia.eventapp.library.R;

public class ReminderReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        try{

            Bundle extras = intent.getExtras();
            // These keys match the extras that RemindersUpdater.addReminder puts into the intent.
            String reminder_message = extras.getString("reminder_message");
            long reminder_when = extras.getLong("reminder_when");
            long reminder_id = extras.getLong("reminder_id");

            Log.d("ReminderReceiver", "ReminderReceiver message: " + reminder_message);

            NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(context.getString(R.string.app_name))
                    .setContentText(reminder_message)
                    .setWhen(reminder_when)
                    .setAutoCancel(true);

            AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);

            // Vibrate mode only vibrates, normal mode uses all defaults, and any other mode, such
            // as silent, falls back to the default sound only.
            switch(am.getRingerMode()){
                case AudioManager.RINGER_MODE_VIBRATE:
                    notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
                    break;
                case AudioManager.RINGER_MODE_NORMAL:
                    notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                    break;
                default:
                    notificationBuilder.setDefaults(Notification.DEFAULT_SOUND);
                    break;
            }
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            Intent auxActivityIntent = new Intent(context, ActivityClassProvider.getAuxActivityClass(context));
            // A unique action per broadcast keeps intents from comparing equal, so each
            // notification gets its own PendingIntent and FLAG_UPDATE_CURRENT cannot overwrite an
            // earlier one's extras.
            auxActivityIntent.setAction(Long.toString(System.currentTimeMillis()));

            // For reminder id 42 the target is "program_details/42".
            auxActivityIntent.putExtra("navigate_to", "program_details/" + String.valueOf(reminder_id));
            // Adds the aux activity's declared parent activities, so Back from the opened screen
            // goes up through them.
            stackBuilder.addParentStack(ActivityClassProvider.getAuxActivityClass(context));
            stackBuilder.addNextIntent(auxActivityIntent);
            PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            notificationBuilder.setContentIntent(resultPendingIntent);
            NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // The long id is cast to int, so ids beyond int range wrap to another notification id.
            mNotificationManager.notify((int) reminder_id, notificationBuilder.build() );
        }
        catch (Exception e){
            Log.d(this.toString(),("ReminderReceiver exception: " + e.getMessage()));
        }
    }


}
