package io.element.android.features.messages.impl.timeline.model

/** Delivery status shown next to an outgoing message: clock, one tick, two ticks or failed. */
enum class OutgoingMessageStatus {
    Sending,
    Sent,
    Read,
    Failed,
}
