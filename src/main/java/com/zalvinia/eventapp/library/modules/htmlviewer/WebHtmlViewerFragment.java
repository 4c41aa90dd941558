/*
 * Fragment that shows one web page. The data descriptor gives the address, the configuration
 * descriptor gives its query, and the screen title gives the header, which falls back to the
 * address. Pages linked from it load in the same view, and the back key steps through their
 * history before the screen is left.
 */
package com.zalvinia.eventapp.library.modules.htmlviewer;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.widget.TextView;

import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.globals.EventWebViewClient;
import com.zalvinia.eventapp.library.modules.BaseFragment;

/**
 * Shows the web page of a "web/<url>" link. The link resolver splits the url into the data
 * descriptor and the query, so both are joined again here.
 */
public class WebHtmlViewerFragment extends BaseFragment {

    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.simple_hierarchy_list_container, container, false);
        ViewStub contentViewStub = (ViewStub) v.findViewById(R.id.stub_import);
        contentViewStub.setLayoutResource(R.layout.simple_hierarchy_list_details_web_view);
        // Inflating replaces the stub inside v, so the web view it brings can then be found from
        // v.
        contentViewStub.inflate();

        String url = getDataDescriptor();
        String query = getConfigurationDescriptor();
        // Example: descriptor "example.com/page" with query "a=1" gives "example.com/page?a=1". A
        // null or empty query adds no question mark.
        if (query != null && query.length() > 0) {
            url += "?" + query;
        }

        String title = getScreenTitle();
        ((TextView) v.findViewById(R.id.header_title_tv)).setText(title != null ? title : url);

        mWebView = (WebView) v.findViewById(R.id.details_wv);
        // Only the http hook is overridden, so links of other schemes still follow
        // EventWebViewClient's own handling.
        mWebView.setWebViewClient(new EventWebViewClient(getActivity()) {
            @Override
            protected boolean onShouldOverrideUrlLoadingHttp(String url) {
                // http links and redirects stay in this viewer instead of opening another screen.
                return false;
            }
        });
        mWebView.getSettings().setJavaScriptEnabled(true);
        // the CMS's links may come without a scheme ("www.example.com/..."), which a WebView does not load
        mWebView.loadUrl(Uri.parse(url).getScheme() == null ? "http://" + url : url);
        return v;
    }

    @Override
    public boolean onBackPressed() {
        // Pages opened inside the viewer are walked back before the screen is left.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        // When there is no earlier page, false hands the back key on to the host.
        return false;
    }
}
