package io.element.android.libraries.pushproviders.unifiedpush

import io.element.android.libraries.push.impl.DefaultPushService
import io.element.android.libraries.pushstore.impl.clientsecret.DefaultPushClientSecret

/**
 * When the distributor drops a registration: removes the session's pusher (the distributor has
 * forgotten it already) and registers again, at most as often as the throttler lets.
 */
class UnifiedPushRemovedGatewayHandler(
    private val unregisterUnifiedPushUseCase: DefaultUnregisterUnifiedPushUseCase,
    private val pushClientSecret: DefaultPushClientSecret,
    private val pushService: DefaultPushService,
    private val throttler: UnifiedPushRemovedGatewayThrottler,
) {
    suspend fun handle(clientSecret: String): Result<Unit> {
        val sessionId = pushClientSecret.getUserIdFromSecret(clientSecret)
            ?: return Result.failure(IllegalStateException("No session for this registration"))
        unregisterUnifiedPushUseCase.unregister(sessionId, clientSecret, unregisterUnifiedPush = false)
        if (!throttler.canRegisterAgain()) return Result.failure(IllegalStateException("Registered again too recently"))
        return pushService.ensurePusherIsRegistered(sessionId)
    }
}
