/*
 * Offers the distributor apps found on the device as push distributors and ties each session to
 * one of them. Registering and unregistering go through the use cases with the session's client
 * secret. The chosen distributor's package is saved, or cleared, only after the use case succeeds,
 * so getCurrentDistributor reflects a completed registration. The push config comes from the
 * endpoint and gateway the receiver stored for that secret.
 */
package io.element.android.libraries.pushproviders.unifiedpush

import android.content.Context
import android.content.pm.PackageManager
import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.pushproviders.api.Distributor
import io.element.android.libraries.pushproviders.api.PushConfig
import io.element.android.libraries.pushproviders.api.PushProvider
import io.element.android.libraries.pushstore.impl.clientsecret.DefaultPushClientSecret
import org.unifiedpush.android.connector.UnifiedPush

/** Pushes through a distributor app installed on the device. */
class UnifiedPushProvider(
    private val context: Context,
    private val registerUnifiedPushUseCase: DefaultRegisterUnifiedPushUseCase,
    private val unregisterUnifiedPushUseCase: DefaultUnregisterUnifiedPushUseCase,
    private val pushClientSecret: DefaultPushClientSecret,
    private val unifiedPushStore: SharedPreferencesUnifiedPushStore,
    private val pushConfigProvider: DefaultUnifiedPushPushConfigProvider,
) : PushProvider {
    override val index = 1
    override val name = NAME

    /**
     * Each distributor is a package name, labelled with its app's name, or with the package name
     * itself when the package is not found.
     */
    override fun getDistributors(): List<Distributor> = UnifiedPush.getDistributors(context).map { Distributor(it, labelOf(it)) }

    override suspend fun registerWith(sessionId: SessionId, distributor: Distributor): Result<Unit> {
        val clientSecret = pushClientSecret.getSecretForUser(sessionId)
        // The distributor is saved only on success. On failure, including the use case's 30 s
        // timeout, the previously saved value stays.
        return registerUnifiedPushUseCase.execute(distributor, clientSecret).onSuccess {
            unifiedPushStore.setDistributorValue(sessionId, distributor.value)
        }
    }

    override suspend fun unregister(sessionId: SessionId): Result<Unit> {
        val clientSecret = pushClientSecret.getSecretForUser(sessionId)
        // Clearing the saved distributor waits for the pusher removal to succeed, so after a
        // failed removal the session still shows its distributor.
        return unregisterUnifiedPushUseCase.unregister(sessionId, clientSecret).onSuccess {
            unifiedPushStore.setDistributorValue(sessionId, null)
        }
    }

    override suspend fun getCurrentDistributor(sessionId: SessionId): Distributor? =
        unifiedPushStore.getDistributorValue(sessionId)?.let { Distributor(it, labelOf(it)) }

    override suspend fun getPushConfig(sessionId: SessionId): PushConfig? = pushConfigProvider.getPushConfig(sessionId)

    private fun labelOf(packageName: String): String = try {
        context.packageManager.getApplicationLabel(context.packageManager.getApplicationInfo(packageName, 0)).toString()
    } catch (e: PackageManager.NameNotFoundException) {
        packageName
    }

    companion object {
        /**
         * Also written as the provider name into a session's push store once a distributor
         * endpoint has its pusher.
         */
        const val NAME = "UnifiedPush"
    }
}
