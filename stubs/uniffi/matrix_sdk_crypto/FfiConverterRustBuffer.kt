// Stand-in for the chat SDK's native binding layer (matrix_sdk_crypto): the converter contract.
package uniffi.matrix_sdk_crypto

import java.nio.ByteBuffer

interface FfiConverterRustBuffer<KotlinType> {
    fun allocationSize_I7RO_PI(value: KotlinType): Long

    fun write(value: KotlinType, buf: ByteBuffer)
}
