// Stand-in for the chat SDK's native binding layer (matrix_sdk_sqlite): the byte buffer passed across the (absent)
// native boundary, kept in JNA-allocated memory as the binding files expect.
package uniffi.matrix_sdk_sqlite

import com.sun.jna.Pointer
import com.sun.jna.Structure
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Structure.FieldOrder("capacity", "len", "data")
open class RustBuffer : Structure() {
    @JvmField var capacity: Long = 0
    @JvmField var len: Long = 0
    @JvmField var data: Pointer? = null

    class ByValue : RustBuffer(), Structure.ByValue

    fun asByteBuffer(): ByteBuffer? =
        data?.getByteBuffer(0, len)?.order(ByteOrder.BIG_ENDIAN)

    companion object Holder {
        @JvmField val Companion = `RustBuffer$Companion`()
    }
}
