package kotlinx.coroutines.flow

import io.element.android.call.api.rtc.MatrixRtcMembership
import io.element.android.call.impl.rtc.RustMatrixRtcCall
import io.element.android.features.call.impl.utils.CallState
import io.element.android.features.call.impl.utils.DefaultActiveCallManager
import io.element.android.features.callnative.impl.DirectCallPeerLeftGuard
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlin.jvm.internal.Ref

/**
 * App collectors that the minifier merged under the name of the library's distinct-flow
 * collector (callers import this class under that name), each passing on to [downstream] what it
 * makes of the memberships of a call, chosen by [classId]:
 * - 0 ([first] the joined call in a reference, [second] whether a peer was seen, [third] the
 *   direct call's guard): the guard's phase: with a peer, alone after one, or before any;
 * - 13 ([first] the active call manager, [second] the ring, [third] the session's client): the
 *   ring stops once no one but this user is in the call any more (the caller hung up); passes on
 *   whether it stopped.
 * Other ids are branches no file shows.
 */
class DistinctFlowCollectMerged(
    private val downstream: FlowCollector<Any?>,
    private val first: Any?,
    private val second: Any?,
    private val third: Any?,
    private val classId: Int,
) : FlowCollector<Any?> {
    /** The guard's collector (id 0). */
    constructor(downstream: FlowCollector<Any?>, call: Ref.ObjectRef<*>, hadPeer: Ref.BooleanRef, guard: DirectCallPeerLeftGuard) :
        this(downstream, call, hadPeer, guard, 0)

    override suspend fun emit(value: Any?) {
        when (classId) {
            0 -> {
                val call = (first as Ref.ObjectRef<*>).element as RustMatrixRtcCall
                val hadPeer = second as Ref.BooleanRef
                val peers = (value as List<*>).filterIsInstance<MatrixRtcMembership>().filter { it.memberId != call.memberId }
                val phase = when {
                    peers.isNotEmpty() -> DirectCallPeerLeftGuard.Phase.WITH_PEER
                    hadPeer.element -> DirectCallPeerLeftGuard.Phase.ALONE_AFTER_PEER
                    else -> DirectCallPeerLeftGuard.Phase.IDLE
                }
                if (peers.isNotEmpty()) hadPeer.element = true
                downstream.emit(phase)
            }
            13 -> {
                val activeCallManager = first as DefaultActiveCallManager
                val ringing = second as CallState.Ringing
                val ownUserId = (third as RustMatrixClient).sessionId.value
                val othersLeft = (value as List<*>).filterIsInstance<MatrixRtcMembership>().none { it.userId != ownUserId }
                if (othersLeft) activeCallManager.declineIncomingCall(ringing.callData)
                downstream.emit(othersLeft)
            }
            else -> throw IllegalArgumentException("no merged collector with id $classId")
        }
    }
}

/** The minifier's name of [DistinctFlowCollectMerged], as its callers import it. */
typealias `DistinctFlowImpl$collect$2` = DistinctFlowCollectMerged
