/*
 * Wraps the app's default SharedPreferences with typed getters and setters, some for fixed keys
 * and some for keys the caller supplies. Every write uses commit, so it is written synchronously
 * before the method returns. Lists of longs and string maps are kept as JSON strings, produced and
 * parsed by Globals' shared mapper. Each update reads the whole value, changes it and writes it
 * back in full. The language default and the static device id tie it to Globals, whose initialize
 * builds the instance.
 */
package com.zalvinia.eventapp.library.globals;

import android.content.SharedPreferences;
import android.util.Log;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Preferences {

    private SharedPreferences mPreferences;
    /**
     * Static, so it can be read without an instance. Globals.initialize sets it from ANDROID_ID.
     */
    private static String mDeviceId;
    private static int mGCMRetrySeconds = 1;

    /**
     * Package-private; Globals.initialize supplies the default SharedPreferences.
     */
    Preferences(SharedPreferences p) {
        mPreferences = p;
    }

    public boolean areTermsAccepted() {
        return mPreferences.getBoolean("terms_accepted", false);
    }

    public void acceptTerms() {
        mPreferences.edit().putBoolean("terms_accepted", true).commit();
    }

    public int getNumberOfActivations() {
        return mPreferences.getInt("number_of_activations", 0);
    }

    public void increaseNumberOfActivations() {
        // Read then write: a stored 3 becomes 4, and a missing key counts as 0, so the first call
        // stores 1.
        mPreferences.edit().putInt("number_of_activations", getNumberOfActivations() + 1).commit();
    }

    public String getLanguage() {
        // The default comes from AppConstants, so Globals must be initialized before the first
        // call.
        return mPreferences.getString("language", Globals.getAppConstants().DEFAULT_LANGUAGE);
    }

    public void setLanguage(String language) {
        // was_language_set is written in the same commit, so it becomes true once any language is
        // chosen, even one equal to the default.
        mPreferences.edit()
                .putString("language", language)
                .putBoolean("was_language_set", true)
                .commit();

        Log.v("Preferences", "Language set to: " + language);
    }

    public boolean isPushActive() {
        return mPreferences.getBoolean("push_active", false);
    }

    public void setPushActive(boolean isActive) {
        mPreferences.edit().putBoolean("push_active", isActive).commit();
    }

    public long getLastUpdateTime() {
        return mPreferences.getLong("last_update_time", 0l);
    }

    public void setLastUpdateTime(long value) {
        mPreferences.edit().putLong("last_update_time", value).commit();
    }

    public String getGCMRegistrationID() {

        // check if app version has changed since gcm token was last set.
        int app_version_code = mPreferences.getInt("app_version_code_for_gcm_registration_id", Integer.MIN_VALUE);

        // Example: a token stored under version 12 while the app is now 13 is reset to "", version
        // 13 is recorded, and "" is returned. A version never stored reads as Integer.MIN_VALUE,
        // so the first call also resets.
        if (app_version_code != Globals.getAppVersionCode()) {
            // if it has changed -> reset token
            setGCMRegistrationID("");
        }

        return mPreferences.getString("c2dm_registration_id", "");

    }

    public void setGCMRegistrationID(String value) {
        // Records the current app version code next to the token, for the check in
        // getGCMRegistrationID.
        mPreferences.edit()
                .putString("c2dm_registration_id", value)
                .putInt("app_version_code_for_gcm_registration_id", Globals.getAppVersionCode())
                .commit();
    }

    public static String getDeviceId() {
        return mDeviceId;
    }

    public static void setDeviceId(String deviceId) {
                mDeviceId = deviceId;
    }

    /**
     * Duplicates are skipped: [3,5] plus 5 stays [3,5], and plus 7 becomes [3,5,7]. If parsing
     * throws, the list starts empty and the whole key is overwritten with the new list.
     */
    public void addLongValueForKey(String key, Long value) {
        List<Long> storedLongsList = new ArrayList<>();
        try {
            storedLongsList = Globals.getJSONMapper().readValue(
                    mPreferences.getString(key, ""),
                    new TypeReference<ArrayList<Long>>() {
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (!storedLongsList.contains(value)) {
            storedLongsList.add(value);
        }
        try {
            mPreferences.edit().putString(key, Globals.getJSONMapper().writeValueAsString(storedLongsList)).commit();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    public void removeLongValueForKey(String key, Long value) {
        List<Long> storedLongsList = new ArrayList<>();
        try {
            storedLongsList = Globals.getJSONMapper().readValue(
                    mPreferences.getString(key, ""),
                    new TypeReference<ArrayList<Long>>() {
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
        // value is a Long, so List.remove(Object) removes the first equal element instead of
        // treating it as an index. An absent value leaves the list unchanged.
        storedLongsList.remove(value);
        try {
            mPreferences.edit().putString(key, Globals.getJSONMapper().writeValueAsString(storedLongsList)).commit();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }

    }

    public List<Long> getLongValuesForKey(String key) {
        // Stays an empty list when the stored string cannot be parsed.
        List<Long> storedLongsList = new ArrayList<>();
        try {
            storedLongsList = Globals.getJSONMapper().readValue(
                    mPreferences.getString(key, ""),
                    new TypeReference<ArrayList<Long>>() {
                    });
        } catch (IOException e) {
            e.printStackTrace();
        }
        return storedLongsList;

    }

    public void storeBooleanValueForKey(String key, boolean value) {
        mPreferences.edit().putBoolean(key, value).commit();
    }

    public boolean getBooleanValueOrFalseForKey(String key) {
        return mPreferences.getBoolean(key, false);
    }

    public void storeLongValueForKey(String key, long value) {
        mPreferences.edit().putLong(key, value).commit();
    }

    public long getLongValueForKey(String key) {
        return mPreferences.getLong(key, 0l);
    }

    public String getStringForKeyOrNull(String key) {
        // Unlike the other getters, a missing key gives null instead of a default.
        return mPreferences.getString(key, null);
    }

    public void storeKeyValuesMapForKey(String key, Map<String, String> map) {
        try {
            mPreferences.edit().putString(key, Globals.getJSONMapper().writeValueAsString(map)).commit();
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }

    public LinkedHashMap<String, String> getKeyValuesMapForKey(String key) {
        // LinkedHashMap keeps the key order of the stored JSON. An unreadable value yields an
        // empty map.
        LinkedHashMap<String, String> map = new LinkedHashMap<String, String>();
        try {
            String serializedMap = mPreferences.getString(key, "");
            map = Globals.getJSONMapper().readValue(serializedMap, new TypeReference<LinkedHashMap<String, String>>() {
            });
        } catch (IOException e) {
            e.printStackTrace();
        }
        return map;
    }

    public void addKeyValueToMapForKey(String prefKey, String key, String value) {
        // Read-modify-write of the whole map: an existing key keeps its position and gets the new
        // value, and a new key is appended last.
        LinkedHashMap<String, String> storedKeyValues = getKeyValuesMapForKey(prefKey);
        storedKeyValues.put(key, value);
        storeKeyValuesMapForKey(prefKey, storedKeyValues);
    }
}
