package org.maplibre.nativeffi.error

/**
 * Raised when a value cannot cross the native boundary, or when a native call reports a failure:
 * [status] and [nativeCode] are the native status codes (-1 when the check failed on this side).
 */
public class NativeErrorException(
    public val status: Int,
    public val nativeCode: Int,
    message: String,
) : RuntimeException(message)
