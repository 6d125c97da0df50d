package org.maplibre.nativeffi.internal.javacpp

import org.bytedeco.javacpp.BytePointer
import java.nio.charset.StandardCharsets

/** JavaCPP helpers of the binding. */
public object JavaCppSupport {
    /** [value] as a NUL-terminated UTF-8 string in native memory (the caller closes it). */
    public fun cString(value: String): BytePointer = BytePointer(value, StandardCharsets.UTF_8)
}
