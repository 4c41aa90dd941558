/*
 * Shows the splash screen while startup work runs, then opens the next screen once all of that
 * work has finished. onCreate places a hold on a shared reference counter before starting each
 * job. The jobs are a minimum display timer, an optional second splash image, a background task,
 * push registration when no registration id is stored, and a content download when no content
 * version exists. Each job releases its hold when it ends, and the last release calls closeSplash,
 * which picks the target through getNextActivity unless back was pressed.
 */
package com.zalvinia.eventapp.library.modules;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.zalvinia.eventapp.library.ActivityClassProvider;
import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Tools;
import com.zalvinia.eventapp.library.globals.Updater;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.welcome_slides.WelcomeSlidesActivity;
import com.zalvinia.eventapp.library.push_notifications.GcmUtils;

import java.io.InputStream;

public class Splash extends BaseActivity 
{
	/**
	 * Set by onBackPressed so that closeSplash skips launching the next screen when the counter
	 * later reaches zero.
	 */
	private boolean isBackPressed = false;
	
	// ---------------------------------
	// SECTION SPLASH INJECTION
	// ---------------------------------

	public interface SplashInjection
	{
		public Class<? extends Activity> getNextActivity();
	}


	// ---------------------------------
	// SECTION MEMBERS
	// ---------------------------------
	public static Context mContext = null;
	public static String TAG = "Splash";
	private SplashKeeper mSplashKeeper;
	
	// ---------------------------------
	// SECTION ACTIVITY LIFECYCLE
	// ---------------------------------
	
	public Splash()
	{
		// Created in the constructor so the counter exists before onCreate places any hold.
		mSplashKeeper = new SplashKeeper();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		// Assigned first because Tools.initialize and getAssetBitmap both read this static
		// context.
		mContext = getApplicationContext();

		super.onCreate(savedInstanceState);
		
		{
			// Set layout
			setContentView(R.layout.splash);
			setBehindContentView(R.layout.splash);
		}
		
		{
			// Initialize Tools =>
			Tools.initialize(mContext);
		}
		
		{
			// Increase activation count
			Globals.getPreferences().increaseNumberOfActivations();
		}

		{
			boolean fixedImageAvailable = false;
			// Base duration in milliseconds. With the second image present, the image is swapped
			// in at 1500 ms and the minimum-duration hold is released at 3000 ms.
			long splashSleepTime = 1500;

			// Start forced waiting (minimal splash screen duration)
			mSplashKeeper.hold();
			
			// Show default splash image on top of startscreen
			fixedImageAvailable = getAssetBitmap("splash2.jpg") != null;
			
			if (fixedImageAvailable)
			{
				// This extra hold keeps the counter from reaching zero before the image swap has
				// run.
				mSplashKeeper.hold();
				Handler handler = new Handler();
				handler.postDelayed(new Runnable()
				{
					@Override
					public void run() 
					{
						ImageView splashIV = (ImageView) findViewById(R.id.splashBackground);
						Bitmap bmp = getAssetBitmap("splash2.jpg");
						splashIV.setImageBitmap(bmp);
						
						mSplashKeeper.release();
					}
				}, splashSleepTime);
			}

			Handler handler = new Handler();
			// Releases the first hold. For example, with the image present and no push or update
			// work there are three holds, released at 1500 ms, at 3000 ms and when the task
			// finishes, so the splash closes at 3000 ms at the earliest.
			handler.postDelayed(new Runnable()
			{
				@Override
				public void run() 
				{
					mSplashKeeper.release();
				}
			}, splashSleepTime * (fixedImageAvailable ? 2 : 1));
		}
		
		{
			// Run database content task =>
			mSplashKeeper.hold();
			new LoadDatabaseContentTask().execute();
		}
		
		{
			// Get GCM registration ID if needed =>
			String regID = Globals.getPreferences().getGCMRegistrationID();
			// Push registration runs only when no id is stored, and its hold is released in the
			// callback whether registration succeeded or not.
			if (regID.isEmpty()) 
			{
				mSplashKeeper.hold();
				GcmUtils gcmUtils = new GcmUtils(this);
				gcmUtils.setCallbacksListener(new GcmUtils.CallbacksListener()
				{
					@Override
					public void onSwitchOperationComplete(GcmUtils.Operation operation, boolean success) 
					{
						// Only the REGISTER result updates the push-active preference, but any
						// operation releases the hold.
						if (operation == GcmUtils.Operation.REGISTER)
						{
							Globals.getPreferences().setPushActive(success);
						}
						
						mSplashKeeper.release();
					}
				});
				gcmUtils.registerInGcmAndMessagingServer();
			}
		}
		
		{
			// Download updates if needed =>
			long contentVersion = Utils.getContentVersion();
			// A content version of 0 starts a download whose hold is released only by
			// onUpdateReceived, so the splash stays until that callback arrives.
			if (contentVersion == 0)
			{
				mSplashKeeper.hold();
				Updater.updateNow();
			}
		}
	}
	
	@Override
	public void onConnectivityStatusChanged(boolean isConnected) 
	{
		
	}
	
	@Override
	public void onUpdateReceived() 
	{
		// Pairs with the hold placed before Updater.updateNow in onCreate.
		mSplashKeeper.release();
	}
	
	
	
	// ---------------------------------
	// SECTION SPLASH KEEPER
	// ---------------------------------
	
	// Reference counter: the splash closes once every hold() has been released
	private class SplashKeeper
	{
		private int mRefCount = 0;
		
		public SplashKeeper()
		{
		}
		
		public synchronized void hold()
		{
			mRefCount++;
		}
		
		/**
		 * Synchronized so holds and releases from different threads cannot lose counts;
		 * closeSplash runs on whichever thread makes the last release.
		 */
		public synchronized void release()
		{
			mRefCount--;
			if (mRefCount == 0) 
				closeSplash();
		}
	}
	
	private class LoadDatabaseContentTask extends AsyncTask<Void, Void, Void> 
	{
		@Override
		protected Void doInBackground(Void... args) 
		{
			return null;
		}

	    @Override
	    protected void onPostExecute(Void result) 
	    {
	    	// onPostExecute runs on the main thread after doInBackground returns and releases the
	    	// hold placed before execute().
	    	mSplashKeeper.release();
	    }
	}
	
	
	
	
	
	// ---------------------------------
	// SECTION OPEN NEXT ACTIVITY
	// ---------------------------------

	private void closeSplash()
	{
		if(!isBackPressed)
		{
			Intent i = new Intent();
			i.setClass(Splash.this, getNextActivity());
			startActivity(i);
			Splash.this.finish();
			// Called after finish so the fade animations replace the default transition between
			// the two screens.
			overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
		}
	}
	
	/**
	 * An injected SplashInjection always wins. Otherwise Welcome is chosen until terms are
	 * accepted, then WelcomeSlidesActivity, unless the stored welcomeslides3.checkbox flag is
	 * true, in which case the main activity class comes from ActivityClassProvider.
	 */
	protected Class<? extends Activity> getNextActivity()
	{
		Class<? extends Activity> nextActivity = null;
		
		if(Globals.getSplashInjection() == null)
		{
			if (Globals.getPreferences().areTermsAccepted())
			{

				// has the user decided not to show the walkthrough anymore
				boolean skipWalkthrough = Globals.getPreferences().getBooleanValueOrFalseForKey("welcomeslides3.checkbox");

				if(skipWalkthrough)
				{


					nextActivity = ActivityClassProvider.getMainActivityClass(this		);

				}else{

					nextActivity = WelcomeSlidesActivity.class;
				}

			}else{

				nextActivity = Welcome.class;
			}

		}else{

			nextActivity = Globals.getSplashInjection().getNextActivity();
		}

		return nextActivity;
	}
	

	// ---------------------------------
	// SECTION ASSET LOADING
	// ---------------------------------
	
	private Bitmap getAssetBitmap(String file)
	{
		Bitmap bitmap = null;

		try 
		{
			// Any failure, including a missing asset, is caught below and leaves bitmap null.
			InputStream istr = mContext.getAssets().open(file);
			bitmap = BitmapFactory.decodeStream(istr);
			istr.close();
		} 
		catch (Exception e){}
		
		return bitmap;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Set after the parent handles back, so a later closeSplash from a pending release does
		// not open the next screen.
		isBackPressed = true;
		
	}
}
