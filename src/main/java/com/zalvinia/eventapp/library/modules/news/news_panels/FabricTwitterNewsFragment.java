package com.zalvinia.eventapp.library.modules.news.news_panels;

/**
 * Twitter panel used when the Twitter kit is registered with Fabric. The kit here brings no
 * timeline views, so the panel shows the server's Twitter wall page like TwitterNewsFragment.
 */
public class FabricTwitterNewsFragment extends TwitterNewsFragment {
}
