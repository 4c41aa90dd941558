/*
 * Static helpers that build an ACTION_SEND intent for text or for an image file, add the subject
 * and text, and start it through a chooser whose title comes from resources.
 */
package com.zalvinia.eventapp.library.sharing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.zalvinia.eventapp.library.R;

import java.io.File;

/**
 * Shares through the apps that accept ACTION_SEND, chosen by the user.
 */
public class AndroidIntentSharing {

	public static void shareText(Context context, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		share(context, intent, subject, text);
	}

	public static void shareImage(Context context, String subject, String text, File image) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("image/*");
		// A file URI is passed on, so the receiving app must be able to read the file at that
		// path.
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(image));
		share(context, intent, subject, text);
	}

	private static void share(Context context, Intent intent, String subject, String text) {
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// Wrapping the intent in a chooser shows the app list every time, even when the user has
		// set a default app.
		context.startActivity(Intent.createChooser(intent, context.getString(R.string.SHARE_OPTION_TITLE)));
	}
}
