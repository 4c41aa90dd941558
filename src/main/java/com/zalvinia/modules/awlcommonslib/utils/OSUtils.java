/*
 * Hides the on-screen keyboard for an activity and takes focus away from the text field that had
 * it.
 */
package com.zalvinia.modules.awlcommonslib.utils;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

public class OSUtils {

    public static void hideSoftwareKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        View v = activity.getCurrentFocus();

        // Only a focused text view is handled; with no focus or another kind of view, nothing
        // happens.
        if (v != null && v instanceof TextView) {
            // The focused view's window token picks the window whose keyboard is hidden.
            inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
            v.clearFocus();
        }
    }
}
