/*
 * Shows one info item picked by the "data_descriptor" argument. An all-digit descriptor is loaded
 * as an id, any other non-empty text is looked up as a key within the current festival, and a
 * missing or empty one loads id 0. An item without children is rendered as HTML in a WebView,
 * styled with the festival's "css" item when it exists. An item with children becomes a list
 * sorted by order. Tapping a row starts the auxiliary activity with a "navigate_to" target derived
 * from the row's id.
 */
package com.zalvinia.eventapp.library.modules.info;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvinia.eventapp.library.ActivityClassProvider;
import com.zalvinia.eventapp.library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItem;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItemDao;
import com.zalvinia.eventapp.library.globals.EventWebViewClient;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.BaseFragment;

import java.io.File;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * General class for Info entities presented in a hierarchical structure - items can have children, and these can be presented either by showing a list with the children or showing a details screen for the current level. Items that have children
 * show list of children and items that do NOT have children show details screen.
 */
public class InfoFragment extends BaseFragment {
    private TextView mTitle;
    private InfoItem mDataItem;
    private ViewStub mContentViewStub;

    /**
     * Hook for subclasses to change how the details page handles navigation; a new client is built
     * on each call.
     */
    protected WebViewClient getWebViewClient() {
        return new EventWebViewClient(getActivity());
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.simple_hierarchy_list_container, container, false);
        mTitle = (TextView) v.findViewById(R.id.header_title_tv);
        mContentViewStub = (ViewStub) v.findViewById(R.id.stub_import);

        // getArguments must be non-null here, so the fragment has to be created with an arguments
        // bundle.
        String dataDescriptor = this.getArguments().getString("data_descriptor");
        if (dataDescriptor != null && !dataDescriptor.equals("")) {
            // A digits-only descriptor such as "42" loads by primary key; a digit string too long
            // for a long makes Long.valueOf throw NumberFormatException.
            if (dataDescriptor.matches("[0-9]*")) {
                mDataItem = Globals.getDaoSession().getInfoItemDao().load(Long.valueOf(dataDescriptor));
            } else {
                // unique expects at most one item per key and festival id.
                mDataItem = Globals.getDaoSession().getInfoItemDao().queryBuilder().where(InfoItemDao.Properties.Key.eq(dataDescriptor), InfoItemDao.Properties.FestivalId.eq(Utils.getFestival().getId())).unique();
            }
        } else {
            long rootElementID = 0L;
            mDataItem = Globals.getDaoSession().getInfoItemDao().load(rootElementID);
        }

        // A descriptor that names no item of the current festival leaves the screen empty.
        if (mDataItem == null) {
            return v;
        }

        // The title may hold HTML, so it is parsed and reduced to plain text after surrounding
        // whitespace is trimmed.
        mTitle.setText(Html.fromHtml(mDataItem.getTitle().trim()).toString());

        if (mDataItem.getChildren().size() == 0) {
            mContentViewStub.setLayoutResource(R.layout.simple_hierarchy_list_details_web_view);
            mContentViewStub.inflate();
            WebView detailsWV = (WebView) v.findViewById(R.id.details_wv);
            // make web background transparent
            detailsWV.setBackgroundColor(Color.TRANSPARENT);
            // set webview client
            detailsWV.setWebViewClient(getWebViewClient());
            // Scripts in the item HTML can run only because JavaScript is enabled here.
            detailsWV.getSettings().setJavaScriptEnabled(true);
            
            // get css
            InfoItem css = Globals.getDaoSession().getInfoItemDao().queryBuilder().where(InfoItemDao.Properties.Key.eq("css"),
                    InfoItemDao.Properties.FestivalId.eq(Utils.getFestival().getId())).unique();
            String res = "<link rel=\"stylesheet\" type=\"text/css\" href=\"info.css\" />";
            if (css != null) {
                // The font family name is the font file name cut at its first dot; for example
                // "fonts/My.Font.ttf" gives "My".
                String fontFamilyName = new File(Globals.getAppConstants().FONT_REGULAR).getName().replaceAll("\\..*$", "");
                String fontcss = String.format("@font-face{font-family:\"%s\"; src:url('file:///android_asset/%s');}",
                        fontFamilyName, Globals.getAppConstants().FONT_REGULAR);
                // Stored css may be wrapped in an HTML comment, so a leading <!-- and a trailing
                // --> are stripped to let the rules sit inside the style tag.
                fontcss += " " + css.getHtml().replaceAll("(^<!--)|(-->$)", "");
                // When the css item exists, this inline style replaces the info.css link rather
                // than adding to it.
                res = String.format("<style type=\"text/css\">%s</style>", fontcss);
            }

            String infoContent = String.format("<html><head><meta name=\"viewport\" content=\"width=device-width, user-scalable=no\"/>%s</head><body><div class=\"infoBody\">%s</div></body></html>",
                    res, mDataItem.getHtml());
            // The asset base URL lets relative paths in the HTML resolve under common/, and
            // about:blank is the history URL.
            detailsWV.loadDataWithBaseURL("file:///android_asset/common/", infoContent, "text/html", "utf-8", "about:blank");

        } else {
            mContentViewStub.setLayoutResource(R.layout.simple_hierarchy_list_list_view);
            mContentViewStub.inflate();
            final ListView itemsLV = (ListView) v.findViewById(R.id.simple_hierarchy_lv);

            List<InfoItem> infoItems = mDataItem.getChildren();

            // Sorts the children list in place into ascending order value before handing it to the
            // adapter.
            Collections.sort(infoItems, new Comparator<InfoItem>() {
                @Override
                public int compare(InfoItem i1, InfoItem i2) {
                    return i1.getOrder() - i2.getOrder();
                }
            });

            InfosListAdapter adapter = getListAdapter();
            adapter.setListData(infoItems);
            itemsLV.setAdapter(adapter);
            itemsLV.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {

                    Intent i = new Intent(getActivity(), ActivityClassProvider.getAuxActivityClass(getActivity()));

                    // The id comes from InfosListAdapter.getItemId, which returns the entity id.
                    // Any adapter returned by getListAdapter must keep that rule for this lookup
                    // to work.
                    InfoItem item = Globals.getDaoSession().getInfoItemDao().load(id);

                    // follow the item's link if it has one, otherwise open the item itself
                    if (item.getLink() != null && !item.getLink().equals("")) {
                        i.putExtra("navigate_to", item.getLink());
                    } else {
                        // Without a link, the target is "info/" plus the id; for example, id 42
                        // gives "info/42".
                        i.putExtra("navigate_to", "info/" + id);
                    }

                    getActivity().startActivity(i);
                    // The transition override comes right after startActivity so it applies to
                    // that launch.
                    getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                }
            });
        }

        // apply the configured fonts to the view
        Utils.updateFonts(v);
        return v;
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Factory hook: a subclass can return its own adapter, which then receives the sorted children
     * through setListData.
     */
    public InfosListAdapter getListAdapter() {
        return new InfosListAdapter(getActivity());
    }
}
