package io.element.android.libraries.pushproviders.unifiedpush

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.troubleshoot.api.test.SimpleTroubleshootTest

/**
 * Passes when the session's distributor endpoint is served by a push server that relays Matrix
 * pushes (its discovery answer), or when the session does not push through a distributor. The
 * graph hands this test no strings, so its texts are its own.
 */
class UnifiedPushMatrixGatewayTest(
    private val sessionId: SessionId,
    private val unifiedPushApiFactory: DefaultUnifiedPushApiFactory,
    private val coroutineDispatchers: CoroutineDispatchers,
    private val pushConfigProvider: DefaultUnifiedPushPushConfigProvider,
) : SimpleTroubleshootTest(45, "UnifiedPush gateway") {
    override suspend fun check(): Pair<String, Boolean> {
        val config = pushConfigProvider.getPushConfig(sessionId) ?: return "No distributor endpoint for this session." to true
        return when (val result = DefaultUnifiedPushGatewayResolver(unifiedPushApiFactory, coroutineDispatchers).getGateway(config.pushKey)) {
            is DefaultUnifiedPushGatewayResolver.Gateway -> "The push server relays Matrix pushes at ${result.gateway}." to true
            else -> "The push server of ${config.pushKey} relays no Matrix pushes." to false
        }
    }
}
