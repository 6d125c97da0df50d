package org.gallarel.rtc

/**
 * UniFFI record describing the state of a stream.
 */
data class FfiStreamState(
    var kind: FfiStreamKind,
    var muted: kotlin.Boolean
) {
    /**
     * Empty on purpose: extensions declared on this companion can be called through the type name.
     */
    companion object
}
