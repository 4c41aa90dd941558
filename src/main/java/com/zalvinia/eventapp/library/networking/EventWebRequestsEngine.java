/*
 * Sends the EventBackend calls as Volley requests through one process-wide RequestQueue.
 * getInstance creates the single engine lazily, and its constructor fixes the queue and the API
 * base URL (PREFIXED_BASE_URL followed by API_URL). Most calls POST a JSON body to that base plus
 * the call name. Each call only enqueues its request and returns; Volley later invokes the
 * listeners, which log and forward to the caller's Callback, or for subscribe, unSubscribe and
 * fence only log. getUpdate and uploadImage build their URLs separately, and some calls set their
 * own retry policy and turn off caching.
 */
package com.zalvinia.eventapp.library.networking;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Preferences;
import com.zalvinia.eventapp.library.globals.Utils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class EventWebRequestsEngine implements EventBackend {

    /**
     * volatile makes a fully constructed engine visible to other threads as soon as getInstance
     * publishes it.
     */
    private static volatile EventWebRequestsEngine mInstance = null;
    private static Context mContext;
    private RequestQueue mRequestQueue;
    private String mURL;

    /**
     * The constructor is private, so instances come only from getInstance. mURL is computed once
     * here, so later changes to the app constants do not reach an existing engine.
     */
    private EventWebRequestsEngine(Context context) {
        mContext = context;
        // Using the application context keeps the queue from holding on to an activity passed in
        // as context.
        mRequestQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        mURL = Globals.getAppConstants().PREFIXED_BASE_URL + Globals.getAppConstants().API_URL;
    }

     /**
      * Double-checked locking: the unsynchronized read covers the common case, and the second read
      * inside the lock stops two threads that both saw null from building two engines. Only the
      * first caller's context is used; contexts passed on later calls are ignored.
      */
     public static EventWebRequestsEngine getInstance(Context context) {
        // Copying the volatile field into a local means the fast path reads it only once.
        EventWebRequestsEngine localInstance = mInstance;
        if (localInstance == null) {
            synchronized (EventWebRequestsEngine.class) {
                localInstance = mInstance;
                if (localInstance == null) {
                    mInstance = localInstance = new EventWebRequestsEngine(context);
                }
            }
        }
        return localInstance;
    }

    @Override
    public void registerDevice(final JSONObject callData, final Callback<JSONObject> callback){

        Log.d("EventWebRequestsEngine", "registerDevice:[POST]" +  callData.toString()); // debug only
        // Both listeners call callback without a null check, so callers must pass one. The details
        // in VolleyError are not passed on.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, mURL + "registerDevice", callData, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        callback.onResponse(response);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        callback.onErrorResponse();
                    }
                });

        // add only queues the request; the reply or error arrives later through the listeners
        // above, after this method has returned.
        mRequestQueue.add(jsObjRequest);

    }

    /**
     * Fire-and-forget: the reply is only logged and errors are ignored, so the caller cannot tell
     * whether the subscription was stored.
     */
    @Override
    public void subscribe(JSONObject data) {

        Log.d("EventWebRequestsEngine", "subscribe:[POST]" +  data.toString()); // debug only
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, mURL + "subscribe", data, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("EventWebRequestsEngine", "subscribe:" + response.toString()); // debug only
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

        mRequestQueue.add(jsObjRequest);

    }

    /**
     * Follows the same fire-and-forget pattern as subscribe, against the unSubscribe endpoint.
     */
    @Override
    public void unSubscribe(JSONObject data) {

        Log.d("EventWebRequestsEngine", "unSubscribe:[POST]" +  data.toString()); // debug only
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, mURL + "unSubscribe", data, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("EventWebRequestsEngine", "unSubscribe:" + response.toString()); // debug only
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

        mRequestQueue.add(jsObjRequest);
    }



    @Override
    public void subscriptionCount(JSONObject data, final Callback<JSONObject> callback) {

        Log.d("EventWebRequestsEngine", "subscriptionCount:[POST]" +  data.toString()); // debug only
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, mURL + "subscriptionCount", data, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("EventWebRequestsEngine", "subscriptionCount:" + response.toString()); // debug only
                        callback.onResponse(response);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        callback.onErrorResponse();
                    }
                });

        // Allows a single attempt of up to 60 seconds. With zero retries, the backoff multiplier
        // has no effect.
        int socketTimeout = 60000; //60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);

        jsObjRequest.setRetryPolicy(policy);
        // Volley neither serves this response from its cache nor stores it, so each call reaches
        // the server.
        jsObjRequest.setShouldCache(false);
        mRequestQueue.add(jsObjRequest);

    }

    @Override
    public void submitSurvey(JSONObject callData, final Callback<JSONObject> callback){

        Log.d("EventWebRequestsEngine", "submitSurvey:[POST]" + callData.toString()); // debug only
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, mURL + "submitSurvey", callData, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("EventWebRequestsEngine", "submitSurvey:" + response.toString()); // debug only
                        callback.onResponse(response);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        callback.onErrorResponse();
                    }
                });

        // Volley's backoff adds timeout times multiplier after each failure. The timeouts
        // therefore run 2.5, 7.5, 22.5, 67.5, 202.5 and 607.5 seconds over the first try and five
        // retries, so a failing submission can take about fifteen minutes in total to reach
        // onErrorResponse.
        RetryPolicy policy = new DefaultRetryPolicy(2500, 5, 2);
        jsObjRequest.setRetryPolicy(policy);
        jsObjRequest.setShouldCache(false);
        mRequestQueue.add(jsObjRequest);
    }

    /**
     * Follows the same fire-and-forget pattern as subscribe: only the reply is logged.
     */
    @Override
    public void fence(JSONObject args) {

        Log.d("EventWebRequestsEngine", "fence:[POST]" +  args.toString()); // debug only
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, mURL + "fence", args, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("EventWebRequestsEngine", "fence:" + response.toString()); // debug only
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                });

        mRequestQueue.add(jsObjRequest);
    }

    @Override
    public void getUpdate(Long version, final Callback<JSONObject> callback) {
        // path() replaces whatever path mURL has, so only its scheme and authority are kept and
        // the path is rebuilt as API_URL plus getUpdate. All inputs travel as query parameters,
        // and cv and cvs both carry the app version name. A null version becomes the text "null"
        // through String.valueOf.
        Uri uri = Uri.parse(mURL)
                .buildUpon()
                .path(Globals.getAppConstants().API_URL + "getUpdate")
                .appendQueryParameter("f", Globals.getAppConstants().getFestivalKey())
                .appendQueryParameter("l", Globals.getPreferences().getLanguage())
                .appendQueryParameter("v", String.valueOf(version))
                .appendQueryParameter("p", "android")
                .appendQueryParameter("cv", Globals.getAppVersionName())
                .appendQueryParameter("cvs", Globals.getAppVersionName())
                .appendQueryParameter("cid", Globals.getPackageName())
                .appendQueryParameter("pv", Globals.getOSVersionName())
                .build();

        String getUpdateUrl = uri.toString();

        Log.d("EventWebRequestsEngine", "getUpdate:[GET]" +  getUpdateUrl); // debug only
        // A null body makes this a plain GET.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.GET, getUpdateUrl, null, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        callback.onResponse(response);

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onErrorResponse();
                    }
                });

        // Uses the same single 60-second attempt as subscriptionCount, with caching off so each
        // update check goes to the server.
        int socketTimeout = 60000; // 60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
        jsObjRequest.setRetryPolicy(policy);
        jsObjRequest.setShouldCache(false);
        mRequestQueue.add(jsObjRequest);
    }

    @Override
    public void surveyResults(final Long surveyId, final Callback<JSONObject> callback) {

        // The body is built here from the current festival's id and the given survey id, unlike
        // the calls that take a ready JSONObject.
        JSONObject args = new JSONObject();

        try {
            args.put("FestivalID", Utils.getFestival().getId());
            args.put("Survey", surveyId);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, mURL + "surveyResults", args, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("EventWebRequestsEngine", "surveyID" + String.valueOf(surveyId) + ", surveyResults:" + response.toString()); // debug only
                        callback.onResponse(response);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onErrorResponse();
                    }
                });

        mRequestQueue.add(jsObjRequest);

    }

    @Override
    public void share(JSONObject args, final Callback<JSONObject> callback){
        // Forwards the reply or error like registerDevice, and keeps Volley's default retry policy
        // because none is set.
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, mURL + "share", args, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("EventWebRequestsEngine", "share:" + response.toString()); // debug only
                        callback.onResponse(response);
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onErrorResponse();
                    }
                });

        mRequestQueue.add(jsObjRequest);
    }

    @Override
    public void redeemCoupon(String Group, String Code, final Callback<JSONObject> callback) {

        // The body uses the festival's key, not its id as surveyResults does, plus the device id
        // from Preferences and the given group and code.
        JSONObject args = new JSONObject();

        try {
            args.put("Festival", Utils.getFestival().getKey());
            args.put("Device", Preferences.getDeviceId());
            args.put("Group", Group);
            args.put("Code", Code);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        Log.v("EventWebRequestsEngine", "redeemCoupon:[POST]" + args.toString()); // debug only
        JsonObjectRequest jsObjRequest = new JsonObjectRequest
                (Request.Method.POST, mURL + "redeemCoupon", args, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.d("EventWebRequestsEngine", "redeemCoupon:" + response.toString()); // debug only
                        callback.onResponse(response);

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        callback.onErrorResponse();
                    }
                });

        mRequestQueue.add(jsObjRequest);

    }

    @Override
    public void uploadImage(File image, String target, final Callback<JSONObject> callback) {

        // Only the scheme is taken from mURL. The upload goes to images/uploadImage at the root of
        // AUTHORITY, outside the API path.
        String scheme = Uri.parse(mURL).getScheme();
        Uri.Builder uploadImageUrlBuilder = new Uri.Builder()
                .scheme(scheme != null ? scheme : "https")
                .encodedAuthority(Globals.getAppConstants().AUTHORITY)
                .path("images/uploadImage")
                .appendQueryParameter("festival", String.valueOf(Utils.getFestival().getId()));
        // The festival id, device id and target travel as query parameters. The file itself is
        // handed to ImageUploadRequest together with this URL.
        String uploadImageUrl = uploadImageUrlBuilder
                .appendQueryParameter("device", Preferences.getDeviceId())
                .appendQueryParameter("target", target)
                .build().toString();

        ImageUploadRequest jsObjRequest = new ImageUploadRequest
                (uploadImageUrl, image, new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {

                        Log.d("EventWebRequestsEngine", "uploadImage:" + response.toString()); // debug only
                        callback.onResponse(response);

                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // The stack trace is the only record of the cause, because onErrorResponse
                        // passes no details on.
                        error.printStackTrace();

                        callback.onErrorResponse();
                    }
                });

        // Allows a single attempt of up to 60 seconds, so a slow upload is not sent a second time
        // by Volley.
        int socketTimeout = 60000; //60 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 0, 1.0f);
        jsObjRequest.setRetryPolicy(policy);

        mRequestQueue.add(jsObjRequest);

    }

}
