/*
 * Wraps a WebView that renders HTML strings against the app's asset folder, with a container that
 * takes over when the page shows a full-screen custom view such as video. Every constructor calls
 * init, which inflates the layout, configures the WebView and installs a chrome client. That
 * client hides the WebView while a custom view is shown, mirrors the page title and load progress
 * onto the host Activity, and supplies a video poster and a loading view. A page-navigation client
 * takes effect once setWebViewClient is called.
 */
package com.zalvinia.eventapp.library.modules.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.zalvinia.eventapp.library.R;

import java.io.File;

public class DetailsWebView extends FrameLayout
{
	private WebView mContentWV;
	
	private WebViewClient mWebViewClient;
	private WebChromeClient mWebChromeClient;
	private FrameLayout mCustomViewContainer;
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
	
	@SuppressWarnings("deprecation")
	private void init(Context context, AttributeSet attrs)
	{
		View.inflate(context, R.layout.detiailswebview_main, this);
		mContentWV = (WebView) findViewById(R.id.content_wv);
		mCustomViewContainer = (FrameLayout) findViewById(R.id.fullscreen_custom_content);
		
		// Transparent WebView =>
		mContentWV.setBackgroundColor(0x00000000);
		
		// Preferences Of Web View =>
		WebSettings settings = mContentWV.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
		settings.setUseWideViewPort(true); 
		settings.setLoadWithOverviewMode(true);
		settings.setSavePassword(true);
		settings.setSaveFormData(true);
		settings.setJavaScriptEnabled(true);
		settings.setAllowFileAccess(true);
		// These two setters exist from API 16 on, hence the version check; they stop pages loaded
		// from file URLs from reading other files or content from any origin.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
		{
			settings.setAllowFileAccessFromFileURLs(false);
			settings.setAllowUniversalAccessFromFileURLs(false);
		}
		settings.setAppCacheEnabled (true);
		settings.setGeolocationEnabled(true);
		// Geolocation data is kept in the databases folder under the app's data directory.
		settings.setGeolocationDatabasePath(context.getApplicationInfo().dataDir 
            		+ File.separator + "databases/");
		settings.setDomStorageEnabled(true);
		
		// MyWebChromeClient
        mWebChromeClient = new MyWebChromeClient();
        mContentWV.setWebChromeClient(mWebChromeClient);
        
        // mWebViewClient is still null when a constructor runs init, so no custom client is active
        // until setWebViewClient supplies one.
        mContentWV.setWebViewClient(mWebViewClient);
	}
	
	public DetailsWebView(Context context) 
	{
		super(context);
		init(context, null);
	}

	public DetailsWebView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
		init(context, attrs);
	}

	public DetailsWebView(Context context, AttributeSet attrs, int defStyle) 
	{
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public DetailsWebView(Context context, AttributeSet attrs, int defStyleAttr,
			int defStyleRes)
	{
		super(context, attrs, defStyleAttr, defStyleRes);
		init(context, attrs);
	}
	
	public void setWebViewClient(WebViewClient webViewClient)
	{
		this.mWebViewClient = webViewClient;
		mContentWV.setWebViewClient(this.mWebViewClient);
	}
	
	public void loadHtmlDataURL(String data)
	{
		// Relative links and resources in the HTML resolve under the app's assets/common folder,
		// and about:blank is used as the history URL.
		mContentWV.loadDataWithBaseURL("file:///android_asset/common/", data, "text/html", "utf-8", "about:blank");
	}
	
	private class MyWebChromeClient extends WebChromeClient 
	{
	    private Bitmap mDefaultVideoPoster;
	    private View mVideoProgressView;

	    @Override
	    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback)
	    {
	        DetailsWebView.this.mContentWV.setVisibility(View.GONE);

	        // if a view already exists then immediately terminate the new one
	        if (mCustomView != null) 
	        {
	            callback.onCustomViewHidden();
	            return;
	        }

	        mCustomViewContainer.addView(view);
	        mCustomView = view;
	        mCustomViewCallback = callback;
	        mCustomViewContainer.setVisibility(View.VISIBLE);
	    }

	    @Override
	    public void onHideCustomView() 
	    {
	        // Reverses onShowCustomView in order: detach the view, notify the stored callback,
	        // then show the WebView again.
	        if (mCustomView == null)
	            return;        

	        // Hide the custom view.
	        mCustomView.setVisibility(View.GONE);

	        // Remove the custom view from its container.
	        mCustomViewContainer.removeView(mCustomView);
	        mCustomView = null;
	        mCustomViewContainer.setVisibility(View.GONE);
	        mCustomViewCallback.onCustomViewHidden();

	        DetailsWebView.this.mContentWV.setVisibility(View.VISIBLE);
	    }
	    
	    @Override
	    public Bitmap getDefaultVideoPoster() 
	    {
	        // Decoded once and cached for later calls.
	        if (mDefaultVideoPoster == null) 
	        {
	            mDefaultVideoPoster = BitmapFactory.decodeResource(
	            	DetailsWebView.this.getResources(), R.drawable.icn_checkmark);
	        }
	        
	        return mDefaultVideoPoster;
	    }
	    
	    @Override
	    public View getVideoLoadingProgressView() 
	    {
	        if (mVideoProgressView == null) 
	        {
	            LayoutInflater inflater = LayoutInflater.from(DetailsWebView.this.getContext());
	            // Inflated once without a parent and reused on later calls.
	            mVideoProgressView = inflater.inflate(R.layout.video_loading_progress, null);
	        }
	        
	        return mVideoProgressView;
	    }
	    
	    /**
	     * Casts the view's context to Activity, so the view must be created with an Activity
	     * context; progress updates below rely on the same cast.
	     */
	    @Override
	    public void onReceivedTitle(WebView view, String title) 
	    {
	    	((Activity)DetailsWebView.this.getContext()).setTitle(title);
	    }
	    
	    /**
	     * Window progress runs from 0 to 10000, so page progress of 0 to 100 is scaled by 100; for
	     * example, 45 becomes 4500.
	     */
	    @Override
	    public void onProgressChanged(WebView view, int newProgress) 
	    {
	    	((Activity)DetailsWebView.this.getContext()).getWindow().setFeatureInt(
	        	  Window.FEATURE_PROGRESS, newProgress*100);
	    }
	    
	    @Override
        public void onGeolocationPermissionsShowPrompt(String origin,
                GeolocationPermissions.Callback callback) 
        {
            // Grants location access to the requesting origin without prompting; the last
            // argument, false, means the grant is not remembered.
            callback.invoke(origin, true, false);
        }
	}
}
