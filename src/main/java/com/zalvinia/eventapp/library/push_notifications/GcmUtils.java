/*
 * Registers the device for push messages and reports its registration ID, or its removal, to the
 * event backend. A GCM token is fetched on a background thread and stored in preferences.
 * registerInMessagingServer reuses the stored token when there is one and fetches a new one
 * otherwise. The backend is reached through sendRegistrationToBackend, which posts device details
 * and tells the optional listener whether the register or unregister step succeeded.
 */
package com.zalvinia.eventapp.library.push_notifications;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.zalvinia.eventapp.library.dao_entities_gen.Festival;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Preferences;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.networking.EventBackend;
import com.google.android.gms.gcm.GoogleCloudMessaging;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class GcmUtils {

	/***
	 * Register in Google Cloud Messaging services
	 */

	private Context mContext;
	/**
	 * Created lazily on the first registration and reused after that.
	 */
	private GoogleCloudMessaging gcm;

	public enum Operation {
		REGISTER, UNREGISTER
	}

	public GcmUtils(Context context) {
		mContext = context;
	}

	/**
	 * Receives the outcome of each operation. A failed token fetch is reported from the background
	 * thread, not the main thread.
	 */
	public interface CallbacksListener {
		public void onSwitchOperationComplete(Operation operation, boolean success);
	}

	private CallbacksListener mCallbacksListener;

	public void setCallbacksListener(CallbacksListener callbacksListener) {
		mCallbacksListener = callbacksListener;
	}

	/**
	 * Register in GCM and Messaging server with received registration ID
	 */
	public void registerInGcmAndMessagingServer() {
		Log.d("PushNotificationUtils", "Register for GCM");

		new AsyncTask<Void, Void, Void>() {

			@Override
			protected Void doInBackground(Void... params) {
				String registrationID;
				try {

					if (gcm == null) {
						gcm = GoogleCloudMessaging.getInstance(mContext);
					}

					// This is a blocking network call, which is why it runs inside doInBackground.
					// On an IOException the token is neither stored nor sent, and a REGISTER
					// failure is reported instead.
					registrationID = gcm.register("YOUR_GCM_SENDER_ID");

					Log.d("PushNotificationUtils", "Device registered, registration ID: " + registrationID);

					Globals.getPreferences().setGCMRegistrationID(registrationID);

					sendRegistrationToBackend(registrationID);

				} catch (IOException e) {
					e.printStackTrace();

					if (mCallbacksListener != null) {
						mCallbacksListener.onSwitchOperationComplete(Operation.REGISTER, false);
					}
				}
				return null;
			}
		}.execute(null, null, null);
	}

	public void unregisterFromMessagingServer() {
		Log.d("PushNotificationUtils", "Unregister from Messaging server");

		// An empty push ID is what marks the request as an unregistration, both for the backend
		// and for the operation reported back.
		sendRegistrationToBackend("");
	}

	/**
	 * Register in Messaging server with stored registrationId if available, otherwise register in GCM first
	 */
	public void registerInMessagingServer() {
		Log.d("PushNotificationUtils", "Register in the Messaging server");
		// An empty stored ID means no token has been saved yet, so the full GCM registration runs
		// first.
		if (Globals.getPreferences().getGCMRegistrationID().isEmpty()) {
			registerInGcmAndMessagingServer();
		}

		else {
			sendRegistrationToBackend(Globals.getPreferences().getGCMRegistrationID());
		}
	}

	private void sendRegistrationToBackend(final String registrationID) {

		JSONObject args = new JSONObject();
		try {

			// The app's configured festival key is used unless a current festival is selected, in
			// which case that festival's key takes precedence.
			String festivalKey = Globals.getAppConstants().getFestivalKey();
			Festival currentFestival = Utils.getFestival();
			if(currentFestival != null) {
				festivalKey = currentFestival.getKey();
			}
			args.put("f", festivalKey);
			args.put("l", Globals.getPreferences().getLanguage());
			args.put("p", "android");
			args.put("id", Preferences.getDeviceId());
			args.put("cvs", Globals.getAppVersionName());
			args.put("cid", Globals.getPackageName());
			args.put("pv", Globals.getOSVersionName());
			args.put("push", registrationID);
			args.put("dd", "h");

		} catch (JSONException e) {
			e.printStackTrace();
		}

		Globals.getWebRequestsEngine().registerDevice(args, new EventBackend.Callback<JSONObject>() {

			@Override
			public void onResponse(JSONObject responseObject) {

				if (mCallbacksListener != null) {

					// For example, registrationID "" reports UNREGISTER and any other value
					// reports REGISTER. Success requires the reply's "status" to equal exactly
					// "success"; a missing status counts as failure.
					Operation operation = registrationID.isEmpty() ? Operation.UNREGISTER : Operation.REGISTER;

					boolean isRegistrationSuccessful = false;
					try {
						isRegistrationSuccessful = responseObject.getString("status").equals("success");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					mCallbacksListener.onSwitchOperationComplete(operation, isRegistrationSuccessful);
				}
			}

			@Override
			public void onErrorResponse() {
				if (mCallbacksListener != null) {
					mCallbacksListener.onSwitchOperationComplete(registrationID.isEmpty() ? Operation.UNREGISTER : Operation.REGISTER, false);
				}
			}
		});
	}
}
