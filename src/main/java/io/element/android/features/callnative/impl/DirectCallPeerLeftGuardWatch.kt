package io.element.android.features.callnative.impl

import io.element.android.call.impl.DefaultElementCallController
import io.element.android.call.impl.rtc.RustMatrixRtcCall
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlin.jvm.internal.Ref

/** The phases of the direct call [call] as its peer comes and goes ([DirectCallPeerLeftGuardWatchMap] 0). */
@Suppress("UNCHECKED_CAST")
fun DirectCallPeerLeftGuard.watch(call: RustMatrixRtcCall): Flow<DirectCallPeerLeftGuard.Phase> =
    DirectCallPeerLeftGuardWatchMap(call.memberships, Ref.ObjectRef<Any?>().apply { element = call }, Ref.BooleanRef(), this, 0)
        as Flow<DirectCallPeerLeftGuard.Phase>

/**
 * Ends the direct call of [controller] once its peer has left it and stayed away for the
 * [DirectCallPeerLeftGuard.gracePeriod].
 */
suspend fun DirectCallPeerLeftGuard.guard(controller: DefaultElementCallController) {
    val call = controller.state.map { controller.rtcCall }.filterNotNull().first()
    watch(call).collectLatest { phase ->
        if (phase == DirectCallPeerLeftGuard.Phase.ALONE_AFTER_PEER) {
            delay(gracePeriod)
            controller.hangUp()
        }
    }
}
