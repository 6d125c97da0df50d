// Stand-in for the chat SDK's HTTP client: an extra trusted root certificate (DER bytes kept
// library-side).
package org.gallarel.rustcomponents.sdk

class HttpCertificate(private val handle: Long) : Disposable, AutoCloseable {
    fun uniffiCloneHandle(): Long {
        val status = UniffiRustCallStatus()
        val cloned = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_clone_httpcertificate(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return cloned
    }

    fun der(): ByteArray = UniffiLib.INSTANCE.lookup(handle)

    override fun destroy() = UniffiLib.INSTANCE.free(handle)

    override fun close() = destroy()

    companion object {
        fun fromDer(der: ByteArray): HttpCertificate = HttpCertificate(UniffiLib.INSTANCE.register(der.copyOf()))
    }
}
