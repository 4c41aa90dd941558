/*
 * Handles incoming Google Cloud Messaging intents on a background worker and turns data messages
 * that carry a link into system notifications. onHandleIntent drops send-error and deleted message
 * types, triggers an app update for each real message, and calls sendNotification only when a
 * "link" extra is present. sendNotification chooses notification defaults from the ringer mode and
 * builds a back stack that opens either a navigation target or the main screen. It then posts the
 * notification and records an application event.
 */
package com.zalvinia.eventapp.library.push_notifications;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.TaskStackBuilder;
import android.util.Log;

import com.zalvinia.eventapp.library.ActivityClassProvider;
import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.globals.Updater;
import com.zalvinia.eventapp.library.globals.Utils;
import com.google.android.gms.gcm.GoogleCloudMessaging;

public class GCMIntentService extends IntentService {

	public GCMIntentService() {
		super("GCMIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		// get Bundle extras
		Bundle extras = intent.getExtras();
		// get Google Cloud Messaging instance
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
		// get messageType
		String messageType = gcm.getMessageType(intent);

		// Empty extras, send errors, deletion notices and other message types are ignored, but the
		// wakeful intent is still completed below.
		if (!extras.isEmpty()) {
			if (!messageType.equals(GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR)
					&& !messageType.equals(GoogleCloudMessaging.MESSAGE_TYPE_DELETED)) {
				if (messageType.equals(GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE)) {
					// The update is triggered for every data message, whether or not a
					// notification follows.
					Updater.updateNow();
					String message = intent.getExtras().getString("payload");
					Log.d("GCMIntentService", "Message received: " + message);

					String link = intent.getExtras().getString("link");
					// A missing link means no notification at all, while an empty link still posts
					// one that opens the main activity.
					if (link != null) {
						Log.d("GCMIntentService", "Link " + link);

						sendNotification(this, message, link);
					}

				}

			}
		}
		// This runs after every branch, so the wakeful hold taken for this intent by the receiver
		// that started the service is released.
		GCMReceiver.completeWakefulIntent(intent);
	}

	// Put the message in a notification and post it.

	private void sendNotification(Context context, String msg, String link) {
		NotificationCompat.Builder mBuilder =
				new NotificationCompat.Builder(context).setSmallIcon(R.drawable.ic_launcher)
						.setContentTitle(context.getString(R.string.app_name)).setContentText(msg).setAutoCancel(true);

		AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// Vibrate mode gets vibration only, and normal mode gets sound, vibration and lights. Any
		// other mode falls back to the default sound.
		switch (am.getRingerMode()) {
		case AudioManager.RINGER_MODE_VIBRATE:
			mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
			break;
		case AudioManager.RINGER_MODE_NORMAL:
			mBuilder.setDefaults(Notification.DEFAULT_ALL);
			break;
		default:
			mBuilder.setDefaults(Notification.DEFAULT_SOUND);
		}

		TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);

		if (link.length() > 0) {
			Intent resultIntent = new Intent(this, ActivityClassProvider.getAuxActivityClass(this));
			// A unique action makes each result intent distinct, so the shared request code 0 with
			// FLAG_UPDATE_CURRENT does not overwrite the "navigate_to" extra of an earlier pending
			// notification.
			resultIntent.setAction(Long.toString(System.currentTimeMillis()));
			resultIntent.putExtra("navigate_to", link);

			stackBuilder.addParentStack(ActivityClassProvider.getAuxActivityClass(this));
			stackBuilder.addNextIntent(resultIntent);

		} else {
			stackBuilder.addParentStack(ActivityClassProvider.getMainActivityClass(this));
			stackBuilder.addNextIntent(new Intent(this, ActivityClassProvider.getMainActivityClass(this)));
		}
		PendingIntent resultPendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);

		mBuilder.setContentIntent(resultPendingIntent);

		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		// A time-based ID keeps a new notification from replacing an earlier one.
		mNotificationManager.notify((int) System.currentTimeMillis(), mBuilder.build());

		Utils.registerApplicationEvent("PushNotification", "Receive", msg, 1l);
	}
}
