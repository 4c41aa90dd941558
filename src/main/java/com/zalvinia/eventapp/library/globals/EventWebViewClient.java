package com.zalvinia.eventapp.library.globals;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.MailTo;
import android.net.Uri;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.zalvinia.eventapp.library.ActivityClassProvider;
import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.helpers.ImageDownloader;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;

public class EventWebViewClient extends WebViewClient {

    private Context mContext;

    /**
     * When false, shouldInterceptRequest skips the cache and passes every request to the default
     * handling.
     */
    private boolean loadFromCache = true;

    public EventWebViewClient(Context context) {
        mContext = context;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean result = false; // the default value of shouldOverrideUrlLoading is false if the method wasn't overridden
        if (url.contains("buddy://")) {
            // A buddy:// scheme has been received
            if (!url.equals("buddy://recommend")) {
                // The recommend link is consumed without action, all others are navigated to
                // Convert the buddy://uid to just uid, which is appropriate value to send as extra into the AuxActivity
                String navigateTo = url.replace("buddy://", "");
                // ok set the extra
                Intent i = new Intent(mContext, ActivityClassProvider.getAuxActivityClass(mContext));
                // Launching this way requires mContext to be an Activity, because of the cast that
                // follows.
                i.putExtra("navigate_to", navigateTo);
                mContext.startActivity(i); // start the intent
                ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left); // add some animation
            }
            // Every buddy URL is reported as handled, including the recommend link, so the WebView
            // never loads it.
            result = true;
        } else if (url.startsWith("mailto:")) {
            MailTo mt = MailTo.parse(url);
            // Only the recipient and the subject are carried over from the parsed mailto link.
            Intent i = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + mt.getTo()));
            i.putExtra(Intent.EXTRA_SUBJECT, mt.getSubject());
            try {
                mContext.startActivity(Intent.createChooser(i, "Send mail..."));
            } catch (ActivityNotFoundException ex) {
                // The chooser found no mail app, so the user gets a toast and the link still
                // counts as handled.
                Toast.makeText(mContext, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
            }
            result = true;
        } else if (url.startsWith("http://")) {
            result = onShouldOverrideUrlLoadingHttp(url);
        }
        return result;
    }

    /**
     * Opens the URL in the aux activity with the navigate_to extra set to "web/" followed by the
     * URL. If anything throws, it returns false and the WebView loads the page normally.
     */
    protected boolean onShouldOverrideUrlLoadingHttp(String url) {
        boolean result = false;

        try {
            Intent i = new Intent(mContext, ActivityClassProvider.getAuxActivityClass(mContext));
            i.putExtra("navigate_to", "web/" + url);
            mContext.startActivity(i);
            ((Activity) mContext).overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

            // result is set only after startActivity and the transition both return without an
            // exception.
            result = true; // only if everything passed smoothly then set this to true
        } catch (Exception ignored) {

        }

        return result;
    }

    @Override
    @TargetApi(11)
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        Log.d("EventWebViewClient", "Loading: " + url + ", MIME type : " + getMimeType(url));

        // isImage uses the extension and path test below, so images served without an extension
        // are also cached when their path has an image folder.
        if (loadFromCache && isImage(url)) {
            File cacheDir = StorageUtils.getCacheDirectory(mContext);
            Md5FileNameGenerator generator = new Md5FileNameGenerator();
            // The same URL always yields the same file name, so a second request for it finds the
            // file written by the first download.
            String fileName = generator.generate(url);

            File cached = new File(cacheDir, fileName);
            if (cached.exists()) {
                try {
                    Log.d("EventWebViewClient", "Loading image from cache: " + fileName);

                    // Every cached image is returned with type "image/jpeg", whatever its real
                    // format. The stream stays open for the WebView to read.
                    return new WebResourceResponse("image/jpeg", "UTF-8", new FileInputStream(cached));
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    Log.d("EventWebViewClient", "Loading image from network: " + url);

                    // The image is downloaded into the cache file first and then served from disk,
                    // so later requests take the branch above.
                    ImageDownloader.download(url, cached);

                    return new WebResourceResponse("image/jpeg", "UTF-8", new FileInputStream(cached));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // This is reached when caching is off, the URL is not an image, or reading or downloading
        // failed.
        return super.shouldInterceptRequest(view, url);
    }

    /**
     * Returns true if the extension maps to an image/ MIME type, or if the lower-cased URL
     * contains "/", later followed by "image/" or "images/". For example, a path like
     * ".../images/logo" matches.
     */
    public static boolean isImage(String url) {
        String mimeType = getMimeType(url);

        return ((mimeType != null) && mimeType.matches("image/.*")) || url.toLowerCase().matches(".*/.*image[s]?/.*");
    }

    /**
     * Looks up the MIME type for the URL's extension in the platform table. It returns null when
     * the table has no mapping.
     */
    public static String getMimeType(String url) {
        String type = null;
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        if (extension != null) {
            MimeTypeMap mime = MimeTypeMap.getSingleton();
            type = mime.getMimeTypeFromExtension(extension);
        }
        return type;
    }

    /**
     * Affects only the requests intercepted after the call.
     */
    public void setLoadFromCache(boolean loadFromCache) {
        this.loadFromCache = loadFromCache;
    }
}
