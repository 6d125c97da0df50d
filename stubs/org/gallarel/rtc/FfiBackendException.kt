// Stand-in for the call engine's binding (org.gallarel.rtc): the native media engine and SFU are absent here.
// Failure of a backend request, as the app reports it to the engine.
package org.gallarel.rtc

sealed class FfiBackendException(message: String) : Exception(message) {
    /**
     * [permanent]: retrying cannot help; [retryAfterMs]: the wait the server asked for.
     */
    class Failed(
        val errcode: String?,
        val httpStatus: UShort?,
        val retryAfterMs: ULong?,
        val permanent: Boolean,
        val reason: String,
    ) : FfiBackendException(reason)
}
