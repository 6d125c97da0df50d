package io.element.android.features.contentscanner.impl

import io.element.android.features.contentscanner.api.ContentScannerService
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The room's content scanner service over the session's client. The homeserver of the SDK
 * replacement has no scan endpoint: a media counts as clean once the homeserver serves it, and a
 * media it does not serve fails the check.
 */
class DefaultContentScannerService(
    private val client: RustMatrixClient,
    @Suppress("unused") private val sessionCoroutineScope: CoroutineScope,
) : ContentScannerService {
    override suspend fun isSafe(url: String): Result<Boolean> = withContext(Dispatchers.IO) {
        runCatching { client.innerClient.getMediaContent(url).isNotEmpty() }
    }
}
