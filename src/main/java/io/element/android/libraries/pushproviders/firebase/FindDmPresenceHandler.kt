package io.element.android.libraries.pushproviders.firebase

import android.content.Context
import io.element.android.libraries.matrix.impl.RustMatrixClientFindDmContinuation
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

/**
 * Handles a pulse gesture that came as a vendor push: runs the pulse body of the merged suspend
 * lambda (checks the service's pulse settings and Do Not Disturb, drops repeated pulse ids and
 * announces the pulse on the in-process pulse bus).
 */
object FindDmPresenceHandler {
    suspend fun handles(
        service: VectorFirebaseMessagingService,
        context: Context?,
        pulseId: String,
        gestureType: String,
        fromUserId: String,
        senderLabel: String,
        targetUserId: String?,
    ) {
        val body = RustMatrixClientFindDmContinuation(service, context, pulseId, gestureType, fromUserId, senderLabel, targetUserId.orEmpty(), null)
        suspendCoroutineUninterceptedOrReturn<Any?> { continuation -> body.invoke(null, continuation) }
    }
}
