/*
 * Wraps an upstream flow so that each collection passes through a wrapping collector picked by
 * classId, which gets the downstream collector and the three stored values. Those values are typed
 * Any? and cast only when collect runs, so classId must match the kinds of call, hadPeer and owner
 * given with it.
 */
package io.element.android.features.callnative.impl

import androidx.compose.runtime.internal.RememberEventDispatcher
import com.dranolio.flowredux.`FlowReduxKt$reduxStore$1$2$1`
import io.element.android.features.call.impl.utils.CallState
import io.element.android.features.call.impl.utils.DefaultActiveCallManager
import io.element.android.libraries.matrix.api.room.BaseRoom
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.services.toolbox.api.systemclock.SystemClock
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.`DistinctFlowImpl$collect$2`
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Mapped flow: collects [flow] through a transforming collector chosen by [classId],
 * which forwards the mapped values to the downstream collector.
 */
internal class DirectCallPeerLeftGuardWatchMap(
    private val flow: Flow<Any?>,
    private val call: Any?,
    private val hadPeer: Any?,
    private val owner: Any?,
    private val classId: Int,
) : Flow<Any?> {
    /**
     * Each call starts a fresh collection of flow and suspends until it completes or fails.
     */
    override suspend fun collect(collector: FlowCollector<Any?>) {
        // The casts run before flow.collect, so a mismatched argument throws before anything is
        // collected. Any classId other than 0, 1 or 2, negatives included, takes the last branch.
        when (classId) {
            // Case 0 passes mutable Ref holders, whose contents can persist across emitted values.
            0 -> flow.collect(
                `DistinctFlowImpl$collect$2`(
                    collector,
                    call as Ref.ObjectRef<*>,
                    hadPeer as Ref.BooleanRef,
                    owner as DirectCallPeerLeftGuard,
                )
            )
            1 -> flow.collect(
                `DistinctFlowImpl$collect$2`(
                    collector,
                    call as DefaultActiveCallManager,
                    hadPeer as CallState.Ringing,
                    owner as RustMatrixClient,
                    13,
                )
            )
            // hadPeer is not cast here, so it may be any value, null included.
            2 -> flow.collect(
                `FlowReduxKt$reduxStore$1$2$1`(
                    collector,
                    call as BaseRoom,
                    hadPeer,
                    owner as Function1<*, *>,
                    8,
                )
            )
            else -> flow.collect(
                `DistinctFlowImpl$collect$2`(
                    collector,
                    call as SystemClock,
                    hadPeer as CoroutineDispatcher,
                    owner as RememberEventDispatcher,
                    21,
                )
            )
        }
    }
}
