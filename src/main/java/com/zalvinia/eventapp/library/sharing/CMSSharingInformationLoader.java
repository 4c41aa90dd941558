/*
 * Fetches share content for an item (image, URL and title) from the backend and delivers it to a
 * callback. loadSharingInformation sends the festival key, language, item type, ID and extra data.
 * It then maps the JSON reply onto SharingInformation with the global JSON mapper.
 */
package com.zalvinia.eventapp.library.sharing;

import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.networking.EventBackend;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class CMSSharingInformationLoader {

	public static class SharingInformation {

		public String image;
		public String url;
		public String title;
		public String status;
	}

	public interface Callback {

		public void onSharingInformationReady(SharingInformation sharingInformation);
	}

	public static void loadSharingInformation(String type, Long id, JSONObject data, final Callback listener) {

		JSONObject args = new JSONObject();
		try {
			args.put("f", Utils.getFestival().getKey());
			args.put("l", Globals.getPreferences().getLanguage());
			args.put("t", type);
			args.put("id", id);
			args.put("data", data);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		Globals.getWebRequestsEngine().share(args, new EventBackend.Callback<JSONObject>() {

			@Override
			public void onResponse(JSONObject responseObject) {

				try {
					SharingInformation sharingInformation =
							Globals.getJSONMapper()
									.readValue(responseObject.toString(), CMSSharingInformationLoader.SharingInformation.class);
					// The callback fires only for a "success" status. Mapping failures, other
					// statuses and network errors all end without calling it, so callers get no
					// signal of failure.
					if ("success".equals(sharingInformation.status)) {
						listener.onSharingInformationReady(sharingInformation);
					}

				} catch (IOException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onErrorResponse() {
			}
		});

	}
}
