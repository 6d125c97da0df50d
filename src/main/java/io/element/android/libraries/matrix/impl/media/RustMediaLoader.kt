package io.element.android.libraries.matrix.impl.media

import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import kotlinx.coroutines.withContext
import org.gallarel.rustcomponents.sdk.Client

/** Loads media of the session's homeserver media repository through the SDK client. */
class RustMediaLoader(
    private val dispatchers: CoroutineDispatchers,
    private val innerClient: Client,
) {
    /** The bytes stored under the mxc:// [url]. */
    suspend fun loadMediaContent(url: String): Result<ByteArray> = withContext(dispatchers.io) {
        runCatching { innerClient.getMediaContent(url) }
    }
}
