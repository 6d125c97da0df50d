// Stand-in for the chat SDK: a handle-backed event (as a notification carries it).
package org.gallarel.rustcomponents.sdk

/**
 * Cloning returns the same handle with no reference count, so the first destroy ends every copy,
 * unlike UniFFI's counted clones.
 */
class TimelineEvent(private val handle: Long) : Disposable, AutoCloseable {
    private val event: InMemoryHomeserver.ServerEvent get() = UniffiLib.INSTANCE.lookup(handle)

    fun eventId(): String = event.eventId

    fun senderId(): String = event.sender

    fun timestamp(): ULong = event.timestamp.toULong()

    fun uniffiCloneHandle(): Long {
        val status = UniffiRustCallStatus()
        val cloned = UniffiLib.INSTANCE.uniffi_matrix_sdk_ffi_fn_clone_timelineevent(handle, status)
        uniffiCheckCallStatus(UniffiNullRustCallStatusErrorHandler, status)
        return cloned
    }

    override fun destroy() = UniffiLib.INSTANCE.free(handle)

    override fun close() = destroy()
}
