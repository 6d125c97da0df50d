package io.element.android.call.api.rtc

/** How a call is joined: a group call that may notify the room, or a direct call that may ring. */
sealed interface MatrixRtcCallKind {
    data class Group(val notify: MatrixRtcGroupNotify?) : MatrixRtcCallKind

    data class Direct(val ring: Ring?) : MatrixRtcCallKind

    /** Rings the other member for [lifetimeMs], or the engine's default when null. */
    data class Ring(val intent: MatrixRtcCallIntent, val lifetimeMs: Long?)
}
