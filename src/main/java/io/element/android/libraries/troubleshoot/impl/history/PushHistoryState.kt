package io.element.android.libraries.troubleshoot.impl.history

import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.push.impl.history.PushHistoryItem

/** The push history screen: the pushes received (the latest first), their count, and the clearing of both. */
data class PushHistoryState(
    val pushCounter: Int,
    val pushHistoryItems: List<PushHistoryItem>,
    val showOnlyErrors: Boolean,
    val currentSessionId: String,
    val resetAction: AsyncAction<Unit>,
    val eventSink: (PushHistoryEvent) -> Unit,
)
