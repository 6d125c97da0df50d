// Stand-in for the chat SDK's native library (matrix_sdk_base): buffer allocation.
package uniffi.matrix_sdk_base

class UniffiLib private constructor() {
    fun ffi_matrix_sdk_base_rustbuffer_alloc(size: Long, status: UniffiRustCallStatus): RustBuffer.ByValue = `RustBuffer$Companion`.alloc(size)

    companion object {
        @JvmField val INSTANCE = UniffiLib()
    }
}
