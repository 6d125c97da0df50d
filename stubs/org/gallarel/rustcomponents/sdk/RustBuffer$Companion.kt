// Stand-in for the chat SDK's native binding layer: allocation and release of RustBuffers
// (JNA memory, held here until freed).
package org.gallarel.rustcomponents.sdk

import com.sun.jna.Memory
import com.sun.jna.Pointer
import java.util.concurrent.ConcurrentHashMap

class `RustBuffer$Companion` {
    companion object {
        private val live = ConcurrentHashMap<Long, Memory>()

        @JvmStatic
        fun alloc(size: Long): RustBuffer.ByValue {
            // This stub allocates JNA memory instead of calling the native allocator, and free
            // ignores buffers it did not allocate here.
            val memory = Memory(maxOf(size, 1L))
            live[Pointer.nativeValue(memory)] = memory
            return RustBuffer.ByValue().apply {
                capacity = size
                len = 0
                data = memory
                write()
            }
        }

        @JvmStatic
        fun fromBytes(bytes: ByteArray): RustBuffer.ByValue = alloc(bytes.size.toLong()).apply {
            data!!.write(0, bytes, 0, bytes.size)
            writeField("len", bytes.size.toLong())
        }

        @JvmStatic
        fun `free$sdk_android_release`(buf: RustBuffer.ByValue) {
            val data = buf.data ?: return
            live.remove(Pointer.nativeValue(data))?.close()
        }
    }
}
