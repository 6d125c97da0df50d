package io.element.android.features.preferences.impl.developer

/** What the session's developer options screen asks for. */
sealed interface DeveloperSettingsEvent {
    /** Copies the session id to the clipboard. */
    data object CopySessionId : DeveloperSettingsEvent
}
