package io.element.android.features.messages.impl.report

import io.element.android.libraries.architecture.AsyncAction

/** State of the report-message screen: the sending result and where its events go. */
class ReportMessageState(
    @JvmField val result: AsyncAction<Unit>,
    @JvmField val eventSink: (ReportMessageEvent) -> Unit,
)
