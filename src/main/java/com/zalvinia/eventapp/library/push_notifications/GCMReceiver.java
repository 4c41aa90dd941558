/*
 * Forwards every incoming push intent to GCMIntentService by pointing its component at that
 * service in this package.
 */
package com.zalvinia.eventapp.library.push_notifications;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

/**
 * Receives GCM messages and hands them, extras included, to GCMIntentService while holding a wake
 * lock. The service releases it through completeWakefulIntent.
 */
public class GCMReceiver extends WakefulBroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		ComponentName service = new ComponentName(context.getPackageName(), GCMIntentService.class.getName());
		// setComponent changes the received intent itself, which then becomes the intent that
		// starts the service.
		startWakefulService(context, intent.setComponent(service));
	}
}
