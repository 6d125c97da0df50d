package io.element.android.features.preferences.impl.developer

import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsState

/**
 * The session's developer options: the app-wide ones ([appDeveloperSettingsState]) and the
 * session's id. [showLoader] is true while an action runs (clicks are then ignored).
 */
data class DeveloperSettingsState(
    val appDeveloperSettingsState: AppDeveloperSettingsState,
    val sessionId: String,
    val showLoader: Boolean,
    val eventSink: (DeveloperSettingsEvent) -> Unit,
)
