package io.element.android.libraries.matrix.ui.stories;

import kotlin.collections.EmptyMap;

import kotlinx.coroutines.flow.StateFlowImpl;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Stories controller with fixed state.
 */
public final class TuBodyStoriesController$NoOp {
    public static final TuBodyStoriesController$NoOp INSTANCE = new TuBodyStoriesController$NoOp();
    public static final StateFlowImpl storiesByUserFlow;

    static {
        // Starts as an empty map, and this class never updates it, so every per-user lookup finds
        // nothing.
        storiesByUserFlow = StateFlowKt.MutableStateFlow(EmptyMap.INSTANCE);
        StateFlowKt.MutableStateFlow(Boolean.FALSE);
    }
}
