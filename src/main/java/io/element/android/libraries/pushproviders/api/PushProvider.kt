package io.element.android.libraries.pushproviders.api

import io.element.android.libraries.matrix.api.core.SessionId

/**
 * A way for pushes to reach the device (the vendor's push service, or a distributor app):
 * it registers a session's pusher with the homeserver through one of its [Distributor]s.
 */
interface PushProvider {
    /** Place of the provider in the list shown to the user (lowest first). */
    val index: Int

    /** The name shown to the user and saved as the session's choice. */
    val name: String

    /** The distributors through which this provider can receive pushes on this device. */
    fun getDistributors(): List<Distributor>

    /** Registers the session's pusher for pushes sent through [distributor]. */
    suspend fun registerWith(sessionId: SessionId, distributor: Distributor): Result<Unit>

    /** Removes the session's pusher of this provider. */
    suspend fun unregister(sessionId: SessionId): Result<Unit>

    /** The distributor the session is registered with, if any. */
    suspend fun getCurrentDistributor(sessionId: SessionId): Distributor?

    /** The session's push key and gateway with this provider; null while it has none. */
    suspend fun getPushConfig(sessionId: SessionId): PushConfig?
}
