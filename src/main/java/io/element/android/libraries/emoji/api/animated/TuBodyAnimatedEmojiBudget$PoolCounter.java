/*
 * Holds one pool's count of active animations and a version number, starting at 0, that the budget
 * bumps on each release, exposed read-only as slotVersion.
 */
package io.element.android.libraries.emoji.api.animated;

import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class TuBodyAnimatedEmojiBudget$PoolCounter
{
    public final AtomicInteger activeCount = new AtomicInteger(0);
    public final MutableStateFlow<Long> _slotVersion = StateFlowKt.MutableStateFlow(0L);
    public final StateFlow<Long> slotVersion = FlowKt.asStateFlow(_slotVersion);
}
