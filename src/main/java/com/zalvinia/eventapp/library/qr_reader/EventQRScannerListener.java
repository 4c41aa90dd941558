/*
 * Callback contract for receiving a decoded barcode from the QR scanner.
 */
package com.zalvinia.eventapp.library.qr_reader;

import com.journeyapps.barcodescanner.BarcodeResult;

public interface EventQRScannerListener {

	public void barcodeResult(BarcodeResult result);
}
