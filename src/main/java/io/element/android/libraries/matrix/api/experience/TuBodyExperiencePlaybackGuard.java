/*
 * Holds a process-wide observable set of unwrapped gift ids, starting empty, with a writable flow
 * for updates and a read-only flow for observers.
 */
package io.element.android.libraries.matrix.api.experience;

import java.util.Collections;
import java.util.LinkedHashSet;

import kotlin.collections.EmptySet;

import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public abstract class TuBodyExperiencePlaybackGuard {
    /**
     * Writable source; each new set assigned here reaches unwrappedGiftIdsFlow collectors, but a
     * set equal to the current one emits nothing because StateFlow skips equal values.
     */
    public static final MutableStateFlow _unwrappedGiftIds;
    public static final StateFlow unwrappedGiftIdsFlow;

    static {
        LinkedHashSet linkedHashSet = new LinkedHashSet();
        Collections.synchronizedSet(linkedHashSet).getClass();
        _unwrappedGiftIds = StateFlowKt.MutableStateFlow(EmptySet.INSTANCE);
        // Read-only view of _unwrappedGiftIds, so collectors see the current set and later changes
        // but cannot assign one.
        unwrappedGiftIdsFlow = FlowKt.asStateFlow(_unwrappedGiftIds);
    }
}
