package io.element.android.features.messages.impl.report

import io.element.android.libraries.architecture.AsyncAction

/** State of the report-message screen: the reason typed, whether to block the sender, the sending result and where its events go. */
class ReportMessageState(
    @JvmField val reason: String,
    @JvmField val blockUser: Boolean,
    @JvmField val result: AsyncAction<Unit>,
    @JvmField val eventSink: (ReportMessageEvent) -> Unit,
)
