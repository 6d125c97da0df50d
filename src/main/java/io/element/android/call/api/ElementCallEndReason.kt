package io.element.android.call.api

/** How a call ended for this device (the engine's FfiCallEnd). */
enum class ElementCallEndReason {
    EMPTY,
    OTHERS_LEFT,
    LEFT,
    SLOT_CLOSED,
    UNANSWERED,
    DECLINED,
    RING_NOT_SENT,
    CONNECTION_CLOSED,
}
