// Stand-in for the chat SDK: a handle-backed library object (kind tells which one: 2 is the
// continuation sender of a QR login grant).
package org.gallarel.rustcomponents.sdk

class WidgetDriver(private val handle: Long, private val kind: Int) : Disposable, AutoCloseable {
    fun uniffiCloneHandle(): Long {
        val status = UniffiRustCallStatus()
        val cloned = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_clone_widgetdriver(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return cloned
    }

    override fun destroy() = UniffiLib.INSTANCE.free(handle)

    override fun close() = destroy()
}
