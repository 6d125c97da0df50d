package io.element.android.libraries.matrix.api

import io.element.android.libraries.matrix.api.core.SessionId

/**
 * A signed-in account's client.
 */
interface MatrixClient {
    val sessionId: SessionId
}
