// Stand-in for the chat SDK's native binding layer: the status every call into the (in-memory)
// library fills in; an error carries its error value in error_buf.
package org.gallarel.rustcomponents.sdk

class UniffiRustCallStatus {
    @JvmField var code: Byte = UNIFFI_CALL_SUCCESS
    @JvmField var error_buf: RustBuffer.ByValue = RustBuffer.ByValue()

    fun isSuccess(): Boolean = code == UNIFFI_CALL_SUCCESS

    fun isError(): Boolean = code == UNIFFI_CALL_ERROR

    fun isPanic(): Boolean = code == UNIFFI_CALL_UNEXPECTED_ERROR

    companion object {
        const val UNIFFI_CALL_SUCCESS: Byte = 0
        const val UNIFFI_CALL_ERROR: Byte = 1
        const val UNIFFI_CALL_UNEXPECTED_ERROR: Byte = 2
    }
}
