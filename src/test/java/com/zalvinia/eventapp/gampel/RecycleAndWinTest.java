/*
 * Drives the recycle-and-win screen. Codes are typed into the field and submitted with the done
 * key, or injected as a decoded scanner result. The test checks the result dialog's texts and the
 * stored vouchers. Each dialog must be closed before the next code is entered, and the voucher
 * count grows by one for each win.
 */
package com.zalvinia.eventapp.gampel;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.zalvinia.eventapp.airbuddy_apps_library.R;
import com.zalvinia.eventapp.airbuddy_apps_library.fragments.collecttrash.QRReaderActivity;
import com.zalvinia.eventapp.library.data.realm_models.redeem_coupon_results.UserVoucher;
import com.zalvinia.eventapp.library.globals.Globals;
import com.zalvinia.eventapp.library.modules.EventMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.nio.file.Paths;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Recycle and win: typed and scanned codes go to the server; wins are kept as vouchers and listed. */
@RunWith(RobolectricTestRunner.class)
public class RecycleAndWinTest {
    private final AppDriver app = new AppDriver();

    private DialogFragment dialog() {
        // The result dialog is looked up by its fragment tag; null means none is showing.
        return (DialogFragment) ((FragmentActivity) app.current).getSupportFragmentManager().findFragmentByTag("dialog");
    }

    private String text(int id) {
        View v = dialog().getView().findViewById(id);
        // Hidden views read as empty strings, so the joined fields keep their positions.
        return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : "";
    }

    /** Types the code and presses the keyboard's done key; returns the dialog's texts. */
    private String enter(String code) {
        app.type("qr_scan_ed", code);
        app.done("qr_scan_ed");
        // No dialog yields an empty string, which is how the unknown-code case shows.
        return dialog() == null ? "" : shown();
    }

    private String shown() {
        // Five fields in a fixed order: congratulation, win description, two info lines and the
        // button label. A loss gives ||Sorry!|...|Back because its first two fields are hidden.
        return text(R.id.congratulation_tv) + "|" + text(R.id.windescr_tv) + "|" + text(R.id.info_1_tv) + "|"
                + text(R.id.info_2_tv) + "|" + text(R.id.action_btn);
    }

    private void close() {
        dialog().getView().findViewById(R.id.action_btn).performClick();
        app.settle();
        // The action button must dismiss the dialog.
        assertNull(dialog());
    }

    private static long vouchers() {
        // Opens and closes its own Realm because it is also called after waits; it counts every
        // stored voucher.
        Realm realm = Globals.getUserContentRealm();
        long n = realm.where(UserVoucher.class).findAll().size();
        realm.close();
        return n;
    }

    @Test
    public void typedAndScannedCodes() throws Exception {
        AppDriver.serve(Paths.get("stubs/server/content/content.json"));
        app.start();
        app.open("recycleandwin/recycleandwin");

        assertEquals("||Sorry!|No prize this time. Collect more and try again.|Back", enter("RW-2001"));
        close();
        // An unknown code opens no dialog; the error overlay appears and then goes away by itself.
        assertEquals("unknown codes show the error overlay", "", enter("XYZ-0000"));
        assertTrue("and it is there after the step", app.find("overlay") != null);
        app.waitFor(() -> app.find("overlay") == null, 5000);
        assertNull("the overlay goes again", app.find("overlay"));

        assertEquals("Congratulations!|Ein Bier an der Hauptbar|GMP-BEER-4821|Show the code GMP-BEER-4821 at the info stand to collect your prize.|Great!",
                enter("RW-1001"));
        close();
        // The won code shows up in the list once the voucher is stored.
        app.waitFor(() -> app.find("GMP-BEER-4821") != null, 10000);
        assertEquals(1, vouchers());

        // the camera reads a code: the scanner's decoder hands it over as it does for a decoded frame
        app.tap("qr_scan_btn");
        assertTrue(app.current instanceof QRReaderActivity);
        Object view = ((DecoratedBarcodeView) app.find("qr_scanner_fragment")).getBarcodeView();
        // resultHandler is the barcode view's private Handler, read by reflection; a
        // zxing_decode_succeeded message carrying a BarcodeResult imitates a decoded frame without
        // a camera.
        Handler decoded = ReflectionHelpers.getField(view, "resultHandler");
        Message.obtain(decoded, com.google.zxing.client.android.R.id.zxing_decode_succeeded,
                new BarcodeResult(new Result("RW-1002", null, null, BarcodeFormat.QR_CODE), null)).sendToTarget();
        // After the scan the result returns to EventMainActivity, where the dialog opens.
        app.waitFor(() -> app.follow() && app.current instanceof EventMainActivity && dialog() != null, 15000);
        assertTrue(shown(), shown().contains("|GMP-SHIRT-7730|") && shown().startsWith("Congratulations!"));
        close();
        app.waitFor(() -> app.find("GMP-SHIRT-7730") != null, 10000);
        assertEquals(2, vouchers());

        // a stored code opens again, without the congratulation
        app.tap("GMP-BEER-4821");
        // A reopened stored voucher hides the congratulation, and its button reads Back.
        assertEquals("|Ein Bier an der Hauptbar|GMP-BEER-4821|Show the code GMP-BEER-4821 at the info stand to collect your prize.|Back", shown());
    }

    @Test
    public void withoutItsInfoItemTheScannerStillOpens() {
        AppDriver.serve(Paths.get("stubs/server/content/content.json"));
        app.start();
        // Opens the screen without its second path segment.
        app.open("recycleandwin");
        app.tap("qr_scan_btn");
        assertTrue(app.current instanceof QRReaderActivity);
    }
}
