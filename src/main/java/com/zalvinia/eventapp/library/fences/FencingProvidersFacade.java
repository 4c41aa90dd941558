package com.zalvinia.eventapp.library.fences;

import android.content.Context;
import android.util.Log;

import com.zalvinia.eventapp.library.dao_entities_gen.Fence;
import com.zalvinia.eventapp.library.fences.fencingProviders.BeaconFencingProvider;
import com.zalvinia.eventapp.library.fences.fencingProviders.GeoFencingProvider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Splits fences by type and passes each group through a queue to one background thread.
 * Providers therefore run off the caller's thread, one request at a time.
 */
public class FencingProvidersFacade {

    private HashMap<String, FencingProvider> mProviders;
    private BlockingQueue<QueueDataHolder> mQueue;
    private Context mContext;


    public FencingProvidersFacade(Context context) {
        this.mContext = context;
        this.mProviders = new HashMap<>();
        // Unbounded, so the consumer can always requeue a request that its provider could not run yet.
        this.mQueue = new LinkedBlockingQueue<>();

        // Each facade starts its own consumer thread, which runs until it is interrupted.
        new Thread(new FencesConsumer()).start();
    }

    public void addFences(List<Fence> fences) {
        // It is possible to have more than one type
        HashMap<String, List<Fence>> fencesData = new HashMap<>();
        for (Fence fence : fences) {
            String type = fence.getType();
            if (!fencesData.containsKey(type)) {
                fencesData.put(type, new ArrayList<Fence>());
            }
            fencesData.get(type).add(fence);
        }

        // Then call bootstrapFences for every list
        for (String type : fencesData.keySet()) {
            // One queue entry per type, so a list mixing gps and beacon fences becomes two
            // entries. Their order follows the HashMap, not the input.
            bootstrapFences(type, fencesData.get(type), FencingProvider.Operation.ADD);
        }
    }

    public void removeFences(List<Fence> fences) {
        // It is possible to have more than one type
        HashMap<String, List<Fence>> fencesData = new HashMap<>();
        for (Fence fence : fences) {
            String type = fence.getType();
            if (!fencesData.containsKey(type)) {
                fencesData.put(type, new ArrayList<Fence>());
            }
            fencesData.get(type).add(fence);
        }

        // Then call bootstrapFences for every list
        for (String type : fencesData.keySet()) {
            bootstrapFences(type, fencesData.get(type), FencingProvider.Operation.REMOVE);
        }
    }

    private void bootstrapFences(String type, List<Fence> fences, FencingProvider.Operation operation) {
        QueueDataHolder dataHolder = new QueueDataHolder();
        dataHolder.type = type;
        dataHolder.fences = fences;
        dataHolder.operation = operation;

        try {
            mQueue.put(dataHolder);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    /**
     * Providers are created on first use and cached per type. Only "beacon" and "gps" get one; any
     * other type returns null, and the consumer skips its fences. Called from the consumer thread.
     */
    public FencingProvider getProviderForFenceType(String type) {
        if (mProviders.get(type) == null) {
            if ("beacon".equals(type)) {
                mProviders.put("beacon", new BeaconFencingProvider(mContext));
            } else if ("gps".equals(type)) {
                mProviders.put("gps", new GeoFencingProvider(mContext));
            }
        }
        return mProviders.get(type);
    }

    /**
     * This class consumes QueueDataHolders queue and hands every entry to the fencing
     * provider of its type.
     */
    class FencesConsumer implements Runnable {

        @Override
        public void run() {
            while (true) {
                try {
                    QueueDataHolder dataHolder = mQueue.take();
                    Log.v("FencingProvidersFacade", dataHolder.operation + " " + dataHolder.fences.size() + " " + dataHolder.type);
                    FencingProvider provider = getProviderForFenceType(dataHolder.type);
                    // try to execute the operation, requeue it if the provider could not
                    if (provider != null && !provider.bootstrapFences(dataHolder.fences, dataHolder.operation)) {
                        Log.v("FencingProvidersFacade", dataHolder.operation + " put once again " + dataHolder.type);
                        // A failed request goes to the back of the queue and runs again after the
                        // entries already waiting.
                        mQueue.put(dataHolder);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    // Interruption ends the consumer loop for good.
                    break;
                }
            }
        }
    }

    class QueueDataHolder {
        public String type;
        public List<Fence> fences;
        public FencingProvider.Operation operation;
    }
}
