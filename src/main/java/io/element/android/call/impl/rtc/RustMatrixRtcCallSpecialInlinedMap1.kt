@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package io.element.android.call.impl.rtc

import io.element.android.call.api.rtc.MatrixRtcMembership
import io.element.android.call.impl.SpecialMapContinuation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import org.gallarel.rtc.FfiParticipant
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.ContinuationImpl

/**
 * The memberships of a joined call ([RustMatrixRtcCall.memberships]): the engine's members of the
 * call, as the call API names them.
 */
class RustMatrixRtcCallSpecialInlinedMap1(private val source: Flow<List<FfiParticipant>>) : Flow<List<MatrixRtcMembership>> {
    @Suppress("UNCHECKED_CAST")
    override suspend fun collect(collector: FlowCollector<List<MatrixRtcMembership>>) {
        suspendCoroutineUninterceptedOrReturn<Any?> { collect(collector, it) }
    }

    /**
     * The compiled form of [collect] that [SpecialMapContinuation] resumes: a first call collects
     * with that continuation as its completion; the continuation's resume (label with the sign
     * bit set) hands back the collection's result.
     */
    @JvmName("collectMapped")
    fun collect(collector: FlowCollector<*>?, continuation: Continuation<Any?>): Any? {
        (continuation as? SpecialMapContinuation)?.let {
            if (it.label < 0) {
                it.label -= Int.MIN_VALUE
                return (it.result as Result<*>).getOrThrow()
            }
        }
        @Suppress("UNCHECKED_CAST")
        val target = collector as FlowCollector<List<MatrixRtcMembership>>
        val state = SpecialMapContinuation(this, continuation)
        return suspend {
            source.collect { members ->
                target.emit(members.map { MatrixRtcMembership(it.memberId, it.userId, it.deviceId, it.application) })
            }
        }.startCoroutineUninterceptedOrReturn(state)
    }
}
