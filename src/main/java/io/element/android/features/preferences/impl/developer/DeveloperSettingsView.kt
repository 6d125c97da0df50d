package io.element.android.features.preferences.impl.developer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsView
import io.element.android.libraries.designsystem.components.preferences.PreferenceText

/** The app developer options page, with the session id (a tap copies it) before the flavour's extras. */
@Composable
fun DeveloperSettingsView(
    state: DeveloperSettingsState,
    onBackClick: () -> Unit,
    extraContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    AppDeveloperSettingsView(
        state = state.appDeveloperSettingsState,
        onBackClick = onBackClick,
        extraContent = {
            PreferenceText(
                title = state.sessionId,
                showEndIcon = false,
                onClick = { if (!state.showLoader) state.eventSink(DeveloperSettingsEvent.CopySessionId) },
            )
            extraContent()
        },
        modifier = modifier,
    )
}
