package org.maplibre.nativeffi.error

/** A handle used in a state that forbids the call (closed, of another kind, still holding children). */
public class InvalidStateException(
    public val status: Int,
    public val nativeCode: Int,
    message: String,
) : IllegalStateException(message)
