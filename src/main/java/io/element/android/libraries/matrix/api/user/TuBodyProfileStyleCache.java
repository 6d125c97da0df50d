/*
 * Holds one process-wide, access-ordered map of profile styles keyed by string, capped at 256
 * entries and wrapped for synchronized access. It also holds a version state flow that starts at
 * 0.
 */
package io.element.android.libraries.matrix.api.user;

import java.util.Collections;
import java.util.Map;

import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

/** In-memory profile style cache. */
public abstract class TuBodyProfileStyleCache {
    public static final Map lru = Collections.synchronizedMap(new TuBodyProfileStyleCache$lru$1(0.75f, 257, 0, true));

    public static final MutableStateFlow _version = StateFlowKt.MutableStateFlow(0L);

}
