/*
 * Base class for one settings row. The constructor inflates the layout chosen by the subclass and
 * sets its title_tv text from getTitle(). It then calls initializeSetting on the inflated view so
 * the subclass can wire its own controls.
 */
package com.zalvinia.eventapp.library.modules.settings;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;

public abstract class Setting {


	public Setting(Activity activity, ViewGroup root) {
		mActivity = activity;
		// These abstract methods run inside the superclass constructor, before any subclass field
		// initializers have run.
		mView = LayoutInflater.from(activity).inflate(getXMLResourceId(), root, false);
		mTitle = (TextView) mView.findViewById(R.id.title_tv);
		mTitle.setText(getTitle());
		initializeSetting(mView);
	}

	public abstract String getTitle();
	public abstract int getXMLResourceId();
	public abstract void initializeSetting(View view);


	private Activity mActivity;
	private View mView;
	private TextView mTitle;


	public View getView() {
		return mView;
	}

	protected Activity getActivity() {
		return mActivity;
	}



}
