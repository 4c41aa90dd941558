package com.zalvinia.eventapp.airbuddy_apps_library.fragments.collecttrash;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvinia.eventapp.airbuddy_apps_library.R;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItem;
import com.zalvinia.eventapp.library.dao_entities_gen.InfoItemDao;
import com.zalvinia.eventapp.library.data.realm_models.redeem_coupon_results.UserVoucher;
import com.zalvinia.eventapp.library.globals.EventWebViewClient;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.modules.BaseFragment;
import com.zalvinia.eventapp.library.networking.EventBackend;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Main Fragment of "Recycle and Win" module
 */
public class CollectTrashFragment extends BaseFragment {

    private ListView mListView;

    private CollectTrashWinCodesAdapter mAdapter;

    private WebView mInfoWV;

    private TextView mTitle;

    private ImageView mOverlay;

    private InfoItem mDataItem;

    /**
     * Hides the error overlay. showOverlay(true) posts it 1500 ms after showing.
     */
    private Runnable mOverlayRemovingRunnable = new Runnable() {
        @Override
        public void run() {
            showOverlay(false);
        }
    };

    private Handler mHandler = new Handler();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.collecttrash_main, container, false);

        mTitle = (TextView) root.findViewById(R.id.header_title_tv);
        mOverlay = (ImageView) root.findViewById(R.id.overlay);

        // The header is inflated without a parent and added to the list below, so every list
        // position is shifted by one.
        View headerView = inflater.inflate(R.layout.collecttrash_enter_view, null);
        Utils.updateFonts(headerView);
        mInfoWV = (WebView) headerView.findViewById(R.id.info_wv);

        mListView = (ListView) root.findViewById(R.id.wincodes_lv);
        mListView.addHeaderView(headerView);

        mAdapter = new CollectTrashWinCodesAdapter(getActivity(), new LinkedList<UserVoucher>());
        mListView.setAdapter(mAdapter);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position < 1) {
                    return;
                }
                // Subtracting 1 skips the header. For example, position 1 is adapter item 0.
                UserVoucher voucher = mAdapter.getItem(position - 1);
                showCollectTrashDrawingResultDialog(voucher.getCode(), voucher.getDescription(), false);
            }
        });

        final ImageButton qrCamera = (ImageButton) headerView.findViewById(R.id.qr_scan_btn);
        qrCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // launch qr reader...
                Intent intent = new Intent(getActivity(), QRReaderActivity.class);

                // Without a data item the scanner keeps its layout title.
                intent.putExtra("EXTRA_TITLE", mDataItem != null ? mDataItem.getTitle() : null);
                // onActivityResult ignores both request and result code and reads the sticky event
                // instead.
                startActivityForResult(intent, 100);
            }
        });

        final EditText qrEditText = (EditText) headerView.findViewById(R.id.qr_scan_ed);
        qrEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    validateManualQRCode(qrEditText.getEditableText().toString());
                }
                // Returning false leaves the default editor action handling in place.
                return false;
            }
        });


        // initialize data item having details
        String dataDescriptor = getDataDescriptor();
        // A non-empty all-digit descriptor is loaded as a primary key. Any other descriptor is
        // looked up by its Key column.
        if (dataDescriptor.matches("[0-9]+")) {
            mDataItem = Globals.getDaoSession().getInfoItemDao().load(Long.valueOf(dataDescriptor));
        } else {
            mDataItem = Globals.getDaoSession().getInfoItemDao().queryBuilder().where(InfoItemDao.Properties.Key.eq(dataDescriptor)).unique();
        }


        // When no item matches, the title and web view keep their layout defaults.
        if (mDataItem != null) {
            // Apply data to views
            mTitle.setText(mDataItem.getTitle());
            WebView infoView = (WebView) headerView.findViewById(R.id.info_wv);


            String htmlData = mDataItem.getHtml();
            // Empty HTML leaves the web view unloaded.
            if (htmlData.length() > 0) {

                String html = "<html><head><META HTTP-EQUIV=\"content-type\" CONTENT=\"text/html; " +
                        "charset=utf-8\"><link rel=\"stylesheet\" type=\"text/css\" " +
                        "href=\"file:///android_asset/common/webView.css\" /></head><body class=\"" +
                        "artistdetail\">%artisthtml%<br/><br /></body></html>";
                // The placeholder becomes an empty string when Utils.trimNullOrEmpty returns null
                // for the HTML.
                html = html.replace("%artisthtml%", Utils.trimNullOrEmpty(htmlData) != null ? htmlData
                        : "");
                mInfoWV.setWebViewClient(new EventWebViewClient(getActivity()));
                mInfoWV.getSettings().setJavaScriptEnabled(true);
                mInfoWV.loadDataWithBaseURL("http://base", html, "text/html", "utf-8", null);
            }


        }


        // retrieve recorded vouchers from local database
        new Handler().post(new Runnable() {
            @Override
            public void run() {
                List<UserVoucher> userVouchers = requestVouchers();
                mAdapter.addAll(userVouchers);
            }
        });

        return root;
    }


    /**
     * Both manual entry and the scanner deliver results through a sticky event. This method takes
     * the scanner path.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // read scanned qr code result from eventbus
        QRReaderActivity.QRReaderActivityResultEvent qrScanResult = Globals.getEventBus().getStickyEvent(QRReaderActivity.QRReaderActivityResultEvent.class);
        if (qrScanResult != null) {
            // Removed before processing, so a later result cannot pick up the same event again.
            Globals.getEventBus().removeStickyEvent(qrScanResult);
            processScanResult(qrScanResult.mId, qrScanResult.mResultQRCode, qrScanResult.mDescription);
        }
    }

    /**
     * Process scanning result.
     *
     * @param id    ID of voucher.
     * @param code  resulted QR code
     * @param descr description
     */
    private void processScanResult(int id, String code, String descr) {
        // The dialog is shown for every result, including non-wins (id 0, empty code).
        showCollectTrashDrawingResultDialog(code, descr, true);

        // put new win code into list
        if (id > 0) {
            UserVoucher voucher = new UserVoucher();
            voucher.setId(id);
            voucher.setCode(code);
            voucher.setDescription(descr);
            // save locally
            new SaveWinVouchersAsyncTask().execute(voucher);
        }
    }

    /**
     * Show CollectTrashDrawingResultDialog fragment with result.
     * @param code        QR code (win code)
     * @param descr       description
     * @param isNewWinCode is new win code
     */
    private void showCollectTrashDrawingResultDialog(String code, String descr, boolean isNewWinCode) {
        // DialogFragment.show() will take care of adding the fragment
        // in a transaction.  We also want to remove any currently showing
        // dialog, so make our own transaction and take care of that here.
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Fragment prev = getFragmentManager().findFragmentByTag("dialog");
        if (prev != null) {
            ft.remove(prev);
        }
        ft.addToBackStack(null);

        // Create and show the dialog.
        CollectTrashDrawingResultDialog newFragment = CollectTrashDrawingResultDialog.newInstance(code, descr, isNewWinCode);

        newFragment.show(ft, "dialog");
    }

    /**
     * Class defines task to save received voucher into local database.
     */
    private class SaveWinVouchersAsyncTask extends AsyncTask<UserVoucher, Void, UserVoucher> {
        @Override
        protected void onPostExecute(UserVoucher userVoucher) {
            // Runs on the UI thread and appends the voucher passed in, even when no Realm was
            // available to save it.
            mAdapter.add(userVoucher);
        }

        @Override
        protected UserVoucher doInBackground(UserVoucher... params) {
            // Only the first voucher is handled.
            UserVoucher voucher = params[0];
            CollectTrashFragment.this.onSaveWinVoucher(voucher);

            return voucher;
        }
    }

    /**
     * Method for saving win voucher into local database
     *
     * @param voucher received voucher
     */
    private void onSaveWinVoucher(UserVoucher voucher) {
        // get realm instance
        Realm realm = Globals.getUserContentRealm();
        if (realm != null) {
            // start transaction
            realm.beginTransaction();
            // copy it to Realm, inserting or updating by primary key
            realm.copyToRealmOrUpdate(voucher);
            // commit
            realm.commitTransaction();
            // release realm instance
            realm.close();
        }
    }


    /**
     * Retrieve all recorded vouchers from local database.
     *
     * @return list with user vouchers.
     */
    private List<UserVoucher> requestVouchers() {
        // The returned results are read by the adapter later, so they depend on this Realm staying
        // open.
        Realm realm = getUserContentRealm();
        // build the query
        RealmQuery<UserVoucher> query = realm.where(UserVoucher.class);

        // find all vouchers
        return query.findAll();
    }

    /**
     * Method for validating manual entered Code
     *
     * @param code QR code (win code)
     */
    private void validateManualQRCode(String code) {
        Utils.showProgress(getActivity(), "");
        // Same redeem call as the scanner activity, with the same module name.
        Globals.getWebRequestsEngine().redeemCoupon("recycleandwin", code, new EventBackend.Callback<JSONObject>() {
            @Override
            public void onResponse(JSONObject responseObject) {
                Utils.dismissProgress();
                try {
                    // parse response
                    String status = responseObject.getString("status");
                    // Prefix matches, so any status beginning with "success" counts as success.
                    if (status.startsWith("success")) {
                        String result = responseObject.optString("result");
                        if (result.startsWith("win")) {
                            // A missing "voucher" object throws JSONException, which is caught
                            // below.
                            JSONObject voucherObj = responseObject.getJSONObject("voucher");
                            if (voucherObj != null) {
                                int id = voucherObj.optInt("id");
                                String description = voucherObj.optString("description");
                                String voucherCode = voucherObj.optString("code");

                                processScanResult(id, voucherCode, description);
                            }
                        } else {
                            // A non-win success shows the lose dialog and stores nothing.
                            processScanResult(0, "", "");
                        }
                    } else {
                        // show error overlay
                        showOverlay(true);

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse() {
                // A network error only removes the progress indicator; nothing else is shown.
                Utils.dismissProgress();
            }
        });


    }

    /**
     * Method shows or hides error overlay
     */
    private void showOverlay(boolean show) {

        if (show) {
            mOverlay.setVisibility(View.VISIBLE);
            // Consuming every touch blocks the list underneath while the overlay is visible.
            mOverlay.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });
            mHandler.postDelayed(mOverlayRemovingRunnable, 1500);
        } else {
            mOverlay.setVisibility(View.GONE);
        }
    }


}
