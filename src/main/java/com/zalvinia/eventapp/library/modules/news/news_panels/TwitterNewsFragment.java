/*
 * Shows a web page with the event's Twitter wall, cached copy first and then a fresh copy from the
 * network. onCreateView builds the page URL from the app constants and festival key and starts the
 * loads. The inner client's callbacks start follow-up loads. mLoadingFromCache is shared between
 * the fragment and the client: it is set before each load so the callbacks know which source the
 * finished or failed page came from. refreshTwitterWall switches the WebView's cache mode before
 * every load.
 */
package com.zalvinia.eventapp.library.modules.news.news_panels;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.globals.EventWebViewClient;
import com.zalvinia.eventapp.library.globals.Globals;

public class TwitterNewsFragment extends Fragment  {

    private WebView mTwitterWallWV;

    private TwitterNewsWebViewClient mTwitterNewsWebViewClient;
    
    private boolean mLoadingFromCache = false;


    public TwitterNewsFragment() {
        super();
        
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.news_panel_twitter, container, false);
        
        mTwitterWallWV = (WebView) view.findViewById(R.id.twitter_wall_wv);
        mTwitterNewsWebViewClient = new TwitterNewsWebViewClient(getActivity());
        // Passes the flag's value at this moment, before the two loads below change it.
        mTwitterNewsWebViewClient.setLoadFromCache(mLoadingFromCache);
        mTwitterWallWV.setWebViewClient(mTwitterNewsWebViewClient);
        mTwitterWallWV.getSettings().setJavaScriptEnabled(true);
        
        // The flag is set before each load so the callbacks can tell the loads apart. The last
        // call leaves the cache-else-network mode and the flag set, so the page that finishes
        // first triggers a network reload.
        mLoadingFromCache = false;
        refreshTwitterWall(false);
        mLoadingFromCache = true;
        refreshTwitterWall(true);

        return view;
    }

    private void refreshTwitterWall(boolean fromCache) {
        // The festival key goes in the "f" query parameter of the wall URL.
        String url = String.format("%s?f=%s", Globals.getAppConstants().TWITTER_WALL_URL, Globals.getAppConstants().getFestivalKey());
        
        // The cache mode lives on the WebView's shared settings, so it must be set right before
        // each load: true accepts a cached copy, false bypasses the cache.
        mTwitterWallWV.getSettings().setCacheMode(fromCache ? WebSettings.LOAD_CACHE_ELSE_NETWORK : WebSettings.LOAD_NO_CACHE);
        mTwitterWallWV.loadUrl(url);
    }

    public class TwitterNewsWebViewClient extends EventWebViewClient
    {

        public TwitterNewsWebViewClient(Context context) {
            super(context);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.d("EventWebViewClient", String.format("TwitterNewsWebViewClient.onReceivedError loading from %s.", mLoadingFromCache ? "cache": "web"));
            // With the flag cleared, a failed load from the web falls back to the cache once; a
            // failed load from the cache starts no other load.
            if (mLoadingFromCache) {
                mLoadingFromCache = false;
                refreshTwitterWall(false);
            } 
            else if (view.getSettings().getCacheMode() == WebSettings.LOAD_NO_CACHE) {
                refreshTwitterWall(true);
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            Log.d("EventWebViewClient", String.format("TwitterNewsWebViewClient.onPageFinished loading from %s.", mLoadingFromCache ? "cache": "web"));
            // A page that finished while the flag is set came from the cache. Clearing the flag
            // before reloading from the network means that network load's own finish starts
            // nothing more, so there is no reload loop.
            if (mLoadingFromCache) {
                mLoadingFromCache = false;
                refreshTwitterWall(false);
            }
        }
    }

}
