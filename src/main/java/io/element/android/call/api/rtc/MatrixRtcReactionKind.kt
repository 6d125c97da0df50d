package io.element.android.call.api.rtc

/** An in-call reaction kind with its emoji. */
data class MatrixRtcReactionKind(val name: String, val emoji: String)
