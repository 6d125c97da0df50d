package io.element.android.features.call.impl.ui

/** State of the web call screen. */
data class CallScreenState(
    val eventSink: (CallScreenEvent) -> Unit,
)
