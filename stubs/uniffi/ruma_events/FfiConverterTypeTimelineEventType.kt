// Stand-in for the event-type bindings (uniffi.ruma_events; no native library here): writes an
// event type as its UTF-8 type name with a 4-byte length.
package uniffi.ruma_events

import java.nio.ByteBuffer

object FfiConverterTypeTimelineEventType {
    @JvmStatic
    fun allocationSize_I7RO_PI_2(value: TimelineEventType): Long = 4L + value.type.toByteArray(Charsets.UTF_8).size

    @JvmStatic
    fun write(value: TimelineEventType, buf: ByteBuffer) {
        val bytes = value.type.toByteArray(Charsets.UTF_8)
        buf.putInt(bytes.size)
        buf.put(bytes)
    }
}
