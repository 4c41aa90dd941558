/*
 * Keeps one list of favorite ids per tag, stored in preferences under that tag and cached in
 * memory. The tag also picks the entity type by substring match, which decides the analytics label
 * and title lookup. Adding or removing writes preferences first, refreshes the cache, queues a
 * subscribe or unsubscribe job for program items, then logs an analytics event. isFavorite reads
 * only the cached list, so changes written through another instance with the same tag are not seen
 * until notifyOnFavoritesChanged is called.
 */
package com.zalvinia.eventapp.library.helpers;

import android.content.Context;

import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Manages the favorites for program, exhibitors, etc.
 */

public class FavoritesManager {

    private Context mContext;
    /**
     * Snapshot of the stored ids; it is replaced, not edited, each time notifyOnFavoritesChanged
     * runs.
     */
    private List<Long> mFavorites;
    private String mFavoritesTag;
    private CMSEntityType mCMSEntityType;

    public enum CMSEntityType{
        programItem,
        exhibitor,
        Unknown;
    }

    public FavoritesManager(Context context, String favoritesTag){
        mContext= context;
        mFavoritesTag = favoritesTag;
        mFavorites = Globals.getPreferences().getLongValuesForKey(mFavoritesTag);
        setCMSEntityType();
    }

    /**
     * ProgramListFragment is tested first, so a tag containing both names counts as a program
     * item; a tag containing neither stays Unknown.
     */
    private void setCMSEntityType() {
        mCMSEntityType=CMSEntityType.Unknown;
        if (mFavoritesTag.contains("ProgramListFragment")){
            mCMSEntityType= CMSEntityType.programItem;
        }else if (mFavoritesTag.contains("ExhibitorsListFragment")){
            mCMSEntityType=CMSEntityType.exhibitor;
        }
    }

    /**
     * For program items the title is the artist's name, for exhibitors the exhibitor title, and
     * for Unknown the text "Unknown".
     */
    private String getTitleForFavouriteObject(Long id){
        String title=String.valueOf(CMSEntityType.Unknown);
        switch (mCMSEntityType){
            case programItem:
                title= Globals.getDaoSession().getProgramItemDao().load(id).getArtist().getName();
                break;
            case exhibitor:
                title= Globals.getDaoSession().getExhibitorDao().load(id).getTitle();
                break;
            case Unknown:
                break;
            default:
                break;
        }
        return title;
    }

    public boolean isFavorite(Long id){
        return  mFavorites.contains(id);
    }

    public void addToFavorites(Long id){
        Globals.getPreferences().addLongValueForKey(mFavoritesTag, id);
        // Refreshing right after the write lets isFavorite see the new id at once.
        notifyOnFavoritesChanged();

        if( mFavoritesTag.contains("ProgramListFragment")){
            // Send subscribe
            JSONObject body = new JSONObject();
            try {
                // The body looks like {"Festival":f,"Device":d,"Entity":"programItem","IDs":id},
                // with IDs a single number rather than a list.
                body.put("Festival", Utils.getFestival().getId());
                body.put("Device", Globals.getPreferences().getDeviceId());
                body.put("Entity", "programItem");
                body.put("IDs", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Globals.getEventJobManager().getJobManager().addJobInBackground(new SubscribeJob(body.toString()));
        }
        // The action is built from the enum name, e.g. "Favour/exhibitor", and the value 1 marks a
        // favor while removal logs -1.
        Utils.registerApplicationEvent("Favourite", "Favour/" + mCMSEntityType, getTitleForFavouriteObject(id), 1L );
    }

    public void removeFromFavorites(Long id){
        Globals.getPreferences().removeLongValueForKey(mFavoritesTag, id);
        notifyOnFavoritesChanged();

        if( mFavoritesTag.contains("ProgramListFragment")){
            // Send unsubscribe
            JSONObject body = new JSONObject();
            try {
                body.put("Festival", Utils.getFestival().getId());
                body.put("Device", Globals.getPreferences().getDeviceId());
                body.put("Entity", "programItem");
                body.put("IDs", id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            Globals.getEventJobManager().getJobManager().addJobInBackground(new UnSubscribeJob(body.toString()));
        }
        Utils.registerApplicationEvent("Favourite", "Unfavour/" + mCMSEntityType, getTitleForFavouriteObject(id), -1L );
    }

    public void notifyOnFavoritesChanged(){
        mFavorites = Globals.getPreferences().getLongValuesForKey(mFavoritesTag);
    }

}
