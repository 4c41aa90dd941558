/*
 * Lists the backend calls the app makes, each taking JSON or plain arguments. Calls with a
 * Callback report asynchronously through onResponse with the reply, or through onErrorResponse,
 * which carries no error details. subscribe, unSubscribe and fence take no callback, so callers
 * get no result from them.
 */
package com.zalvinia.eventapp.library.networking;

import java.io.File;

import org.json.JSONObject;

public interface EventBackend {

    interface Callback<T> {
        void onResponse(T response);
        void onErrorResponse();
    }

    void registerDevice(final JSONObject callData, final Callback<JSONObject> callback);

    void subscribe(JSONObject data);

    void unSubscribe(JSONObject data);

    void subscriptionCount(JSONObject data, final Callback<JSONObject> callback);

    void submitSurvey(JSONObject callData, final Callback<JSONObject> callback);

    void fence(JSONObject args);

    void getUpdate(Long version, final Callback<JSONObject> callback);

    void surveyResults(final Long surveyId, final Callback<JSONObject> callback);

    void share(JSONObject json, final Callback<JSONObject> callback);

    void redeemCoupon(String Group, String Code, final Callback<JSONObject> callback);

    void uploadImage(File image, String target, final Callback<JSONObject> callback);

}
