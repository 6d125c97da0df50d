// Stand-in for the chat SDK: a handle-backed library object (kind tells which one: 2 is the
// continuation sender of a QR login grant, 3 a widget API driver made by makeWidgetDriver).
package org.gallarel.rustcomponents.sdk

class WidgetDriver(private val handle: Long, private val kind: Int) : Disposable, AutoCloseable {
    fun uniffiCloneHandle(): Long {
        val status = UniffiRustCallStatus()
        val cloned = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_clone_widgetdriver(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return cloned
    }

    /** Serves the widget on [room] until the driver is closed; kind 3 only. */
    suspend fun run(room: Room, capabilitiesProvider: WidgetCapabilitiesProvider) =
        UniffiLib.INSTANCE.lookup<WidgetMachine>(handle).run(room, capabilitiesProvider)

    override fun destroy() {
        if (kind == 3) runCatching { UniffiLib.INSTANCE.lookup<WidgetMachine>(handle).stop() }
        UniffiLib.INSTANCE.free(handle)
    }

    override fun close() = destroy()
}
