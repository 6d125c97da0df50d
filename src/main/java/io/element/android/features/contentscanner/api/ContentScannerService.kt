package io.element.android.features.contentscanner.api

/**
 * Checks media of the homeserver before the app opens it: a failed or unsafe scan keeps the
 * media closed.
 */
interface ContentScannerService {
    /** Whether the media at the mxc:// [url] may be opened. */
    suspend fun isSafe(url: String): Result<Boolean>
}
