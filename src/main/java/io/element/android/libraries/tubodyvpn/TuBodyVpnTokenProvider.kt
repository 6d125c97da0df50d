package io.element.android.libraries.tubodyvpn

import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore

/**
 * Gives the bearer token of the VPN API for the client's session: the session's own access token,
 * as stored. [deviceName] is the name under which this device registers at the service.
 */
class TuBodyVpnTokenProvider(
    private val matrixClient: RustMatrixClient,
    private val sessionStore: DatabaseSessionStore,
    val deviceName: String,
) {
    /** Throws [TuBodyVpnException$Unauthorized] when the session is not stored (signed out). */
    suspend fun token(): String =
        sessionStore.getSession(matrixClient.sessionId)?.accessToken ?: throw `TuBodyVpnException$Unauthorized`()
}
