package io.element.android.libraries.pushproviders.unifiedpush

import android.content.Context
import io.element.android.libraries.pushproviders.api.Distributor
import io.element.android.libraries.pushproviders.unifiedpush.registration.EndpointRegistrationHandler
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import org.unifiedpush.android.connector.UnifiedPush

/**
 * Registers at a distributor app: saves the distributor, asks it to register the instance named by
 * the client secret, and waits (30 s at most) until the receiver has got its endpoint and
 * registered the pusher.
 */
class DefaultRegisterUnifiedPushUseCase(
    private val context: Context,
    private val endpointRegistrationHandler: EndpointRegistrationHandler,
) {
    suspend fun execute(distributor: Distributor, clientSecret: String): Result<Unit> = runCatching {
        UnifiedPush.saveDistributor(context, distributor.value)
        withTimeout(30_000) {
            UnifiedPush.register(context, clientSecret, null, null)
            endpointRegistrationHandler.state.first { it.clientSecret == clientSecret }
        }
        Unit
    }
}
