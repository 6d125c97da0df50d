// Stand-in for the chat SDK's native library (matrix_sdk_sqlite): buffer allocation.
package uniffi.matrix_sdk_sqlite

class UniffiLib private constructor() {
    fun ffi_matrix_sdk_sqlite_rustbuffer_alloc(size: Long, status: UniffiRustCallStatus): RustBuffer.ByValue = `RustBuffer$Companion`.alloc(size)

    companion object {
        @JvmField val INSTANCE = UniffiLib()
    }
}
