package io.element.android.features.messages.impl.timeline.protection

/**
 * The timeline's media protection, handed to every row that can show media.
 */
data class TimelineProtectionState(
    val protectionState: ProtectionState,
    val eventSink: (TimelineProtectionEvent) -> Unit,
)
