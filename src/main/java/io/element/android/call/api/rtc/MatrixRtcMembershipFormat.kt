package io.element.android.call.api.rtc

/** How the MatrixRTC membership is published in the room. */
enum class MatrixRtcMembershipFormat {
    ROOM_STATE,
    STICKY_EVENTS,
}
