/*
 * Registers or unregisters beacon fences with the shared BeaconManager, one batch at a time. On
 * API level 18 and above, bootstrapFences takes the fences typed "beacon", converts them to
 * Regions and keeps them with the requested operation. The actual work runs in
 * continueProcessRegions: at once if the consumer is already bound, otherwise from
 * onBeaconServiceConnect after binding. Each region is started or stopped, then the state goes
 * back to IDLE so that the next batch is accepted.
 */
package com.zalvinia.eventapp.library.fences.fencingProviders;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.RemoteException;
import android.util.Log;

import com.zalvinia.eventapp.library.dao_entities_gen.Fence;
import com.zalvinia.eventapp.library.fences.FenceConverter;
import com.zalvinia.eventapp.library.fences.FencingProvider;
import com.zalvinia.eventapp.library.globals.Globals;

import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.Region;

public class BeaconFencingProvider extends FencingProvider {

    private Context mContext;
    private List<Region> mCurrentRegions; // the regions to be processed
    /**
     * IDLE means no batch is pending. Any other value makes bootstrapFences return false until
     * continueProcessRegions resets it.
     */
    private Operation mCurrentOperation;
	private BeaconConsumer mBeaconConsumer;
	private BeaconManager mBeaconManager;

	public BeaconFencingProvider(Context context) {
		this.mContext = context;
		// A single consumer instance is kept so that isBound checks the same object that bind
		// registered.
		mBeaconConsumer = new InternalBeaconConsumer();
        mCurrentOperation = Operation.IDLE;
        mBeaconManager = Globals.getBeaconManager();
	}

	/**
	 * Routes BeaconManager's bind and unbind calls through the application context of mContext.
	 * Its connect callback resumes the batch that bootstrapFences queued.
	 */
	private class InternalBeaconConsumer implements BeaconConsumer {


        @Override
		public void onBeaconServiceConnect() {
			Log.v("BeaconFencingProvider", "Successfully connected to the beacons service");
            continueProcessRegions();
		}

        @Override
        public Context getApplicationContext() {
            return mContext.getApplicationContext();
        }

        @Override
        public boolean bindService(Intent intent, ServiceConnection serviceConnection, int i) {
            return getApplicationContext().bindService(intent, serviceConnection, i);
        }

        @Override
        public void unbindService(ServiceConnection serviceConnection) {
            getApplicationContext().unbindService(serviceConnection);
        }
	}

	@Override
	public boolean bootstrapFences(List<Fence> fences, Operation operation) {
        boolean result = true;
        // Below API level 18 nothing is done and the method still returns true.
        if (Build.VERSION.SDK_INT >= 18) {
            if (mCurrentOperation == Operation.IDLE) {
                mCurrentOperation = operation;
                mCurrentRegions = new ArrayList<Region>();
                // Create a list with fences that are of type beacon
                for (Fence f : fences) {
                    if (f.getType().equals("beacon")) {
                        Log.v("BeaconFencingProvider", "Beacon " + f.getId() + " will be " + mCurrentOperation);
                        mCurrentRegions.add(FenceConverter.toRegion(f));
                    }
                }
                // do the binding/process the current beacons (if the service is currently bound, then proceed, else wait until it will be bound)
                if (!mBeaconManager.isBound(mBeaconConsumer)) {
                    // The first batch only binds here, and processing continues once
                    // onBeaconServiceConnect fires.
                    mBeaconManager.bind(mBeaconConsumer);
                } else {
                    // The manager is already bound, so no connect callback will come and the
                    // regions must be processed now.
                    continueProcessRegions();
                }
            } else {
                // A batch is still pending, so this request is refused and its fences are dropped.
                result = false;
            }
        }
        return result;
	}

    private void continueProcessRegions() {
        // do the process job with the given regions
        for (Region region : this.mCurrentRegions) {
            try {
                switch (mCurrentOperation) {
                    // Only ADD and REMOVE call the manager. Any other operation walks the list
                    // without effect and is still logged and reset.
                    case ADD: mBeaconManager.startMonitoringBeaconsInRegion(region);
                        break;
                    case REMOVE: mBeaconManager.stopMonitoringBeaconsInRegion(region);
                        break;
                }
            } catch (RemoteException e) {
                // A failure on one region is printed and the loop moves on, so the remaining
                // regions are still processed.
                e.printStackTrace();
            }
        }
        Log.v("BeaconFencingProvider", "Successfully " + mCurrentOperation + " " + mCurrentRegions.size() + " beacons");
        // Reset the state
        mCurrentOperation = Operation.IDLE;
    }
}
