package io.element.android.libraries.matrix.ui.stories;

import io.element.android.libraries.matrix.api.core.UserId;
import io.element.android.libraries.matrix.api.user.MatrixUser;

import kotlin.collections.MapsKt;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/**
 * Stories controller with fixed state.
 */
public final class TuBodyStoriesController$NoOp {
    public static final TuBodyStoriesController$NoOp INSTANCE = new TuBodyStoriesController$NoOp();
    public static final MutableStateFlow storiesByUserFlow;

    static {
        // Starts as an empty map, and this class never updates it, so every per-user lookup finds
        // nothing.
        storiesByUserFlow = StateFlowKt.MutableStateFlow(MapsKt.emptyMap());
        StateFlowKt.MutableStateFlow(Boolean.FALSE);
    }

    /** Nothing to open: this controller holds no stories. */
    public final void openStories(UserId userId) {
    }

    /** A tap on a user's story ring opens that user's stories. */
    public final void onClick(MatrixUser user) {
        openStories(user.userId);
    }
}
