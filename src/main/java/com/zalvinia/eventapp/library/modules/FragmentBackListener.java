package com.zalvinia.eventapp.library.modules;

/**
 * Implemented by content fragments that keep their own back history.
 */
public interface FragmentBackListener
{
	/**
	 * Called by EventMainActivity on the currently visible controller when
	 * the "back" button is pressed, to determine whether it can lead to
	 * another item in the local controller history.
	 * 
	 * @return false if there is no local history to go back to, true otherwise
	 */
	public boolean onBackPressed();
}
