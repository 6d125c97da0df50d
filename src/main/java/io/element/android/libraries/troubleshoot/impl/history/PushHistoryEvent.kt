package io.element.android.libraries.troubleshoot.impl.history

sealed interface PushHistoryEvent {
    data class SetShowOnlyErrors(val showOnlyErrors: Boolean) : PushHistoryEvent

    /** Clears the history; with [requiresConfirmation] it asks first. */
    data class Reset(val requiresConfirmation: Boolean) : PushHistoryEvent

    data object ClearDialog : PushHistoryEvent
}
