/*
 * Fragment around a decorated barcode view. onCreateView sets the hint text and a continuous
 * decode callback, and the host registers a listener to receive the results. The camera runs
 * between onResume and onPause. The host may also call pause and resume directly, but only after
 * the view is created, because both use mBarcodeView.
 */
package com.zalvinia.eventapp.library.qr_reader;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.zalvinia.eventapp.library.R;

import java.util.List;

/**
 * Camera preview that decodes barcodes continuously and hands every result to its listener.
 * Scanning follows the fragment's resume/pause and can be paused and resumed by the host.
 */
public class EventQRScannerFragment extends Fragment {

	private DecoratedBarcodeView mBarcodeView;
	private EventQRScannerListener mListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.qr_scanner_fragment, container, false);
		mBarcodeView = (DecoratedBarcodeView) v.findViewById(R.id.barcode_scanner);
		mBarcodeView.setStatusText(getString(R.string.QR_SCAN_HINT));
		// Continuous decoding keeps reporting after each hit, so the same code can reach the
		// listener many times while it stays in view.
		mBarcodeView.decodeContinuous(new BarcodeCallback() {
			@Override
			public void barcodeResult(BarcodeResult result) {
				// Results that arrive while no listener is set are dropped, not queued.
				if (mListener != null) {
					mListener.barcodeResult(result);
				}
			}

			@Override
			public void possibleResultPoints(List<ResultPoint> resultPoints) {
			}
		});
		return v;
	}

	@Override
	public void onResume() {
		super.onResume();
		resume();
	}

	@Override
	public void onPause() {
		super.onPause();
		pause();
	}

	/**
	 * The listener may be set or replaced at any time. The callback reads the field each time a
	 * result comes in.
	 */
	public void setEventQRScannerListener(EventQRScannerListener listener) {
		mListener = listener;
	}

	public void pause() {
		mBarcodeView.pause();
	}

	public void resume() {
		mBarcodeView.resume();
	}
}
