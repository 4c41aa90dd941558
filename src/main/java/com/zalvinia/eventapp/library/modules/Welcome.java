/*
 * Shows the terms screen. It picks the app language, displays the long terms text, and, when the
 * layout has a checkbox, enables the continue button only while it is ticked. Continuing records
 * acceptance and moves on to the welcome slides.
 */
package com.zalvinia.eventapp.library.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.modules.welcome_slides.WelcomeSlidesActivity;

import java.util.Locale;

public class Welcome extends Activity
{
	private CheckBox mConfirmCB;
	private Button mContinueBtn;
	private TextView mAgbText;



	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		String appLanguage = Globals.getAppConstants().DEFAULT_LANGUAGE;
		String deviceLanguage = Locale.getDefault().getLanguage();
		// Languages are matched exactly against this comma-split list. With the list "de,en",
		// device "en" gives "en", while device "fr" keeps DEFAULT_LANGUAGE.
		String[] supportedLanguages = Globals.getAppConstants().CONTENT_LANGUAGES.split(",");
		
		// If device language is supported use it in app
		for (String lang : supportedLanguages)
		{
			if (deviceLanguage.equals(lang))
			{
				appLanguage = deviceLanguage;
			}
		}
		Globals.getPreferences().setLanguage(appLanguage);
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.welcome_new);

		mConfirmCB = (CheckBox) findViewById(R.id.agb_checkbox);
		mContinueBtn = (Button) findViewById(R.id.btnContinue);
		mAgbText = (TextView)findViewById(R.id.agb_text);

		// The layout may omit the checkbox, in which case continue is enabled at once.
		if(mConfirmCB != null)
		{
			mContinueBtn.setEnabled(false);
			mConfirmCB.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

					mContinueBtn.setEnabled(isChecked);
				}
			});
		}else{

			mContinueBtn.setEnabled(true);
		}


		mAgbText.setText(Html.fromHtml(getString(R.string.AGB_LONG)));

		mContinueBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				moveForward();
			}
		});
	}

	private void moveForward()
	{
		// Stored acceptance makes Splash skip this screen on later starts, and finish removes it
		// from the back stack.
		Globals.getPreferences().acceptTerms();
		
		Intent i = new Intent(Welcome.this,  WelcomeSlidesActivity.class);
		startActivity(i);
		finish();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

}
