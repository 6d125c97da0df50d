package io.element.android.features.call.impl.ui

import io.element.android.features.call.impl.utils.CallE2eeStatus

/** State of the web call screen: the call page to show, its encryption state, and whether it has loaded. */
data class CallScreenState(
    val url: String?,
    val e2eeStatus: CallE2eeStatus,
    val isWidgetLoaded: Boolean,
    val eventSink: (CallScreenEvent) -> Unit,
)
