/*
 * Hosts a QR scanner and redeems each scanned code with the backend. A read pauses the scanner and
 * sends the code. A win or any other success reply posts a sticky result event and closes the
 * activity after 2 seconds with RESULT_OK. A rejected status or an unreadable reply puts a fail
 * overlay over the scanner, then removes it and resumes scanning after 2 seconds. A network error
 * resumes scanning at once. The calling fragment takes the sticky event from the bus in
 * onActivityResult.
 */
package com.zalvinia.eventapp.airbuddy_apps_library.fragments.collecttrash;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvinia.eventapp.airbuddy_apps_library.R;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.globals.Utils;
import com.zalvinia.eventapp.library.networking.EventBackend;
import com.zalvinia.eventapp.library.qr_reader.EventQRScannerFragment;
import com.zalvinia.eventapp.library.qr_reader.EventQRScannerListener;
import com.journeyapps.barcodescanner.BarcodeResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity controlling the qr reader fragment
 */
public class QRReaderActivity extends FragmentActivity {


    private EventQRScannerFragment mEventQRScannerFragment;

    private RelativeLayout mQRScannerContainer;


    @Override
    public void onCreate(Bundle savedInstanceBundle) {
        super.onCreate(savedInstanceBundle);

        setContentView(R.layout.collecttrash_qr_reader);

        // The layout's own title stays unless a non-empty title extra was passed.
        String title = getIntent().getStringExtra("EXTRA_TITLE");
        if (title != null && title.length() > 0) {
            TextView header = (TextView) findViewById(R.id.header_title_tv);
            header.setText(title);
        }

        // initialize navigation button
        ImageButton actionbar_navigation_ib = (ImageButton) findViewById(R.id.navigation_ib);
        actionbar_navigation_ib.setImageResource(R.drawable.actionbar_up_button);


        actionbar_navigation_ib.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // The scanner fragment must be declared in the layout under this id; otherwise the
        // listener call below fails.
        mEventQRScannerFragment = (EventQRScannerFragment) getSupportFragmentManager().findFragmentById(R.id.qr_scanner_fragment);

        mQRScannerContainer = (RelativeLayout) findViewById(R.id.qr_scanner_container);

        mEventQRScannerFragment.setEventQRScannerListener(new EventQRScannerListener() {
            @Override
            public void barcodeResult(BarcodeResult result) {
                // result
                String code = result.getText();
                // Reads with no text are ignored and the scanner keeps running.
                if (code != null) {
                    validateQRCode(code);
                }
            }
        });

    }

    /**
     * Validate read qr-code
     *
     * @param code scanned code
     */
    private void validateQRCode(String code) {

        // pause scanning until result come from backend
        mEventQRScannerFragment.pause();

        // The scanner was paused just above, so no second read can start another request while
        // this one is pending.
        Utils.showProgress(this, "");
        Globals.getWebRequestsEngine().redeemCoupon("recycleandwin", code, new EventBackend.Callback<JSONObject>() {
            @Override
            public void onResponse(JSONObject responseObject) {
                Utils.dismissProgress();
                try {
                    // parse response
                    String status = responseObject.getString("status");
                    // Any status beginning with "success" counts, and the result then picks the
                    // branch: "win…" carries a voucher, anything else is a plain non-winning
                    // reply.
                    if (status.startsWith("success")) {
                        String result = responseObject.optString("result");
                        if (result.startsWith("win")) {
                            // getJSONObject throws when "voucher" is missing, which lands in the
                            // catch block and shows the fail overlay.
                            JSONObject voucherObj = responseObject.getJSONObject("voucher");
                            if (voucherObj != null) {
                                // optInt gives 0 when the id is absent; the list fragment stores
                                // only vouchers whose id is above 0.
                                int id = voucherObj.optInt("id");
                                String description = voucherObj.optString("description");
                                String voucherCode = voucherObj.optString("code");

                                finishQRScan(status, id, voucherCode, description);
                            }
                        } else {
                            // An empty code makes the result dialog show its lose layout, and id 0
                            // keeps the entry out of the list.
                            finishQRScan(status, 0, "", "");
                        }
                    } else {
                        // show error overlay over qr scanner
                        showOverlay(false);
                        // restart scanning after delay of 2 seconds
                        restartQRScan();
                    }

                } catch (JSONException e) {
                    // A reply that cannot be parsed is handled the same way as a rejected status.
                    e.printStackTrace();
                    // show error overlay over qr scanner
                    showOverlay(false);
                    // restart scanning after delay of 2 seconds
                    restartQRScan();
                }


            }

            @Override
            public void onErrorResponse() {
                // No overlay on a network error; scanning simply resumes.
                Utils.dismissProgress();
                // resume qr scanning
                mEventQRScannerFragment.resume();

            }
        });


    }

    /**
     * Method shows overlay over qr scan view containing
     * a success or error glyph.
     *
     * @param success to control if it was a success or an error
     */
    private void showOverlay(boolean success) {
        // With a non-null root, inflate attaches the layout to the container and returns the
        // container, so the lookup below searches the whole container.
        View view = View.inflate(QRReaderActivity.this, R.layout.collecttrash_qr_code_redeem_results, mQRScannerContainer);
        ImageView pictogramIV = (ImageView) view.findViewById(R.id.pictogram_iv);
        pictogramIV.setImageResource(success ? R.drawable.scanner_ico_success : R.drawable.scanner_ico_fail);
        pictogramIV.setBackgroundColor(success ? 0x8092E82F : 0x80AB0000);
    }

    /**
     * Restart qr scanner with delay in 2 seconds.
     */
    private void restartQRScan() {
        Handler handler = new Handler();
        // Fires OverlayRemovingRunnable after 2000 ms, which removes the overlay and resumes the
        // scanner.
        handler.postDelayed(new OverlayRemovingRunnable(), 2000);
    }

    /**
     * Finish qr scan, post the result and close this activity
     */
    private void finishQRScan(String status, int id, String resultQRCode, String descr) {
        QRReaderActivityResultEvent resultEvt = new QRReaderActivityResultEvent(status, id, resultQRCode, descr);
        // Posted as sticky so it is still on the bus when the activity has finished; the fragment
        // removes it after reading it.
        Globals.getEventBus().postSticky(resultEvt);

        // close activity after 2 seconds delay
        Handler handler = new Handler();
        // The scanner stays paused during these 2000 ms, so no further code is read before
        // closing.
        handler.postDelayed(new QRActivityFinishingRunnable(), 2000);
    }


    private class QRActivityFinishingRunnable implements Runnable {

        @Override
        public void run() {
            // The fragment does not check this result code; it reads the sticky event instead.
            setResult(RESULT_OK);
            QRReaderActivity.this.finish();
        }
    }

    private class OverlayRemovingRunnable implements Runnable {

        @Override
        public void run() {
            // remove error cover view

            View overlay = mQRScannerContainer.findViewById(R.id.clean_tent_qr_code_redeem_results_container);
            // findViewById returns the first match only, so each run removes at most one overlay.
            if (overlay != null) {
                mQRScannerContainer.removeView(overlay);
            }

            //resume scanning
            mEventQRScannerFragment.resume();
        }
    }


    /**
     * Immutable payload passed from this activity to the list fragment through the event bus; the
     * fragment reads mId, mResultQRCode and mDescription.
     */
    public static class QRReaderActivityResultEvent {
        public final String mStatus;

        public final String mResultQRCode;

        public final String mDescription;

        public final int mId;

        public QRReaderActivityResultEvent(String status, int id, String resultQRCode, String descr) {
            mStatus = status;
            mResultQRCode = resultQRCode;
            mDescription = descr;
            mId = id;
        }
    }
}
