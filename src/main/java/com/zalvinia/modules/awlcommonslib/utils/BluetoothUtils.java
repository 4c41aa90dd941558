/*
 * Reports whether the device has a Bluetooth adapter that is currently switched on.
 */
package com.zalvinia.modules.awlcommonslib.utils;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;

public class BluetoothUtils {
    public static boolean isBluetoothAvailable(Context context) {
        BluetoothAdapter mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // A device without Bluetooth has no default adapter, so this returns false.
        return mBluetoothAdapter != null && mBluetoothAdapter.isEnabled();
    }
}
