/*
 * Loads the app's configuration from Android resources once, in the constructor, into public
 * fields. PREFIXED_BASE_URL is built from the protocol and authority strings, and TWITTER_WALL_URL
 * is then derived from it, so the two must be assigned in that order. getFestivalKey lets a stored
 * preference override the resource default.
 */
package com.zalvinia.eventapp.library.globals;

import android.content.Context;
import android.content.res.Resources;

import com.zalvinia.eventapp.library.R;

public class AppConstants {

    // app properties
	public final String AUTHORITY; // served from
    /**
     * Built as the PROTOCOL string, then "://", then the AUTHORITY string, then a trailing "/". It
     * is the prefix that TWITTER_WALL_URL is built on.
     */
    public final String PREFIXED_BASE_URL; // just to have it ready made
	public final String API_URL;
    public final String IMAGES_URL;
	public final String FESTIVAL_KEY;
    public final String DEFAULT_LANGUAGE;
    public final String CONTENT_LANGUAGES;
	
	// map properties
	public final int MAP_WIDTH;
	public final int MAP_HEIGHT;
	public final int TILE_WIDTH;
	public final int TILE_HEIGHT;
	
	// exports
	public final String FLURRY_API_KEY;

	// interactive behavior / features
	public final boolean SHOW_BANNER_IN_PROGRAM;
    public final boolean LOAD_MENU_ITEMS_FROM_BACKEND;

    // various urls
    public final String TWITTER_WALL_URL;
	
	// android properties
	public String FONT_REGULAR;
	/**
	 * Unlike the other fields, the font names are not final and can be reassigned after
	 * construction.
	 */
	public String FONT_BOLD;
	public String FONT_MEDIUM;
	public String FONT_LIGHT;

    public AppConstants(Context context) {
    	Resources res = context.getResources();
    	
    	//-- Project properties
    	this.AUTHORITY = res.getString(R.string.AUTHORITY);
        // The authority string is read a second time here, not taken from this.AUTHORITY, and the
        // result ends in "/" so that API_URL can be appended directly.
        this.PREFIXED_BASE_URL = res.getString(R.string.PROTOCOL) + "://" + res.getString(R.string.AUTHORITY) + "/";
		this.API_URL = res.getString(R.string.API_URL);
        this.IMAGES_URL = res.getString(R.string.IMAGES_URL);
		this.FESTIVAL_KEY = res.getString(R.string.FESTIVAL_KEY);
        this.DEFAULT_LANGUAGE = res.getString(R.string.DEFAULT_LANGUAGE);
        this.CONTENT_LANGUAGES = res.getString(R.string.CONTENT_LANGUAGES);
    	
    	//-- Map properties
    	this.MAP_WIDTH = res.getInteger(R.integer.MAP_WIDTH);
    	this.MAP_HEIGHT = res.getInteger(R.integer.MAP_HEIGHT);
    	this.TILE_WIDTH = res.getInteger(R.integer.TILE_WIDTH);
    	this.TILE_HEIGHT = res.getInteger(R.integer.TILE_HEIGHT);
    	
    	//-- Exports
    	this.FLURRY_API_KEY = res.getString(R.string.FLURRY_API_KEY);
    	
    	//-- Interactive behavior / features
		this.SHOW_BANNER_IN_PROGRAM = res.getBoolean(R.bool.SHOW_BANNER_IN_PROGRAM);
        // TWITTER_WALL_URL, set next, joins PREFIXED_BASE_URL, API_URL and "twitterWall" with no
        // separator between them, so API_URL must carry its own slashes.
        this.LOAD_MENU_ITEMS_FROM_BACKEND = res.getBoolean(R.bool.LOAD_MENU_ITEMS_FROM_BACKEND);

        //-- Various urls
        this.TWITTER_WALL_URL = PREFIXED_BASE_URL + API_URL + "twitterWall";
    	
    	//-- Android properties
    	this.FONT_REGULAR = res.getString(R.string.FONT_REGULAR);
    	this.FONT_BOLD = res.getString(R.string.FONT_BOLD);
    	this.FONT_MEDIUM = res.getString(R.string.FONT_MEDIUM);
    	this.FONT_LIGHT = res.getString(R.string.FONT_LIGHT);
    }

    /**
     * Returns the "festival_key" preference when one is stored. When the lookup gives null, it
     * falls back to the FESTIVAL_KEY resource read at construction.
     */
    public String getFestivalKey() {
        String key = Globals.getPreferences().getStringForKeyOrNull("festival_key");
        if (key == null) {
            key = this.FESTIVAL_KEY;
        }

        return key;
    }
}
