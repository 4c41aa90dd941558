/*
 * Builds a search field with a cancel button for an Activity and forwards every text change and
 * each cancel to an optional listener. The caller adds getView() to its own layout. Touching the
 * field shows the cancel button and the keyboard; cancel clears the text, notifies the listener,
 * and hides both again.
 */
package com.zalvinia.eventapp.library.modules.common;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.globals.Utils;

public class SearchBar
{
	private SearchBarActionsListener mSearchBarActionsListener;
	private EditText mSearchET;
	private Button mCancelBtn;
	private View mView;

	public interface SearchBarActionsListener
	{
		public void onNewSearchTextEntered(String newSearchText);
		public void onCancelButtonClicked();
	}

	public void setSearchTextChangedListener(SearchBarActionsListener searchBarActionsListener)
	{
		this.mSearchBarActionsListener = searchBarActionsListener;
	}

	public View getView()
	{
		return mView;
	}

	public SearchBar(Activity activity)
	{
		// Inflated without a parent, so the view has no place on screen until the caller adds it.
		mView = LayoutInflater.from(activity).inflate(R.layout.search_bar, null);
		mSearchET = (EditText) mView.findViewById(R.id.search_et);
		mCancelBtn = (Button) mView.findViewById(R.id.cancel_btn);

		// Pan the window so the search field stays visible above the keyboard
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		final InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		mSearchET.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

			@Override
			public void afterTextChanged(Editable s)
			{
				if (mSearchBarActionsListener != null)
				{
					mSearchBarActionsListener.onNewSearchTextEntered(s.toString());
				}
			}
		});
		mSearchET.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				mCancelBtn.setVisibility(View.VISIBLE);
				mSearchET.requestFocus();
				imm.showSoftInput(mSearchET, InputMethodManager.SHOW_IMPLICIT);
				
				// Returning true consumes the touch, so the field's own touch handling does not
				// run; focus and the keyboard are requested by hand above.
				return true;
			}
		});

		mCancelBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				mSearchET.setText("");
				
				if (mSearchBarActionsListener != null)
					mSearchBarActionsListener.onCancelButtonClicked();
				
				// The keyboard is hidden through the field's window token, which exists only while
				// the view is attached to a window.
				imm.hideSoftInputFromWindow(mSearchET.getWindowToken(), 0);
				mCancelBtn.setVisibility(View.GONE);
			}
		});
		
		Utils.updateFonts(mView);
	}
}
