package org.maplibre.nativeffi.internal.javacpp

import org.bytedeco.javacpp.BytePointer

/** [bytes] copied to native memory as a buffer view, valid until close. */
public class ByteArrayViewScope(bytes: ByteArray) : AutoCloseable {
    private val data = BytePointer(bytes.size.toLong().coerceAtLeast(1)).put(bytes, 0, bytes.size)

    public val view: MaplibreNativeC.mln_buffer_view = MaplibreNativeC.mln_buffer_view().data(data).size(bytes.size.toLong())

    override fun close() {
        data.close()
    }
}
