/*
 * Base type for providers that apply an Operation to a list of fences.
 */
package com.zalvinia.eventapp.library.fences;

import com.zalvinia.eventapp.library.dao_entities_gen.Fence;

import java.util.List;

public abstract class FencingProvider {

    public enum Operation {
        ADD, REMOVE, IDLE
    }

    /**
     * FencingProvidersFacade requeues the request when this returns false.
     */
    public abstract boolean bootstrapFences(List<Fence> fences, Operation operation);
}
