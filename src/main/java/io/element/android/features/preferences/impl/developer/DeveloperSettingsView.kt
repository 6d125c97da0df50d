/*
 * Renders the session's developer options by reusing the app-wide developer page and filling its
 * extra slot with session rows: the session id, a push history entry, then the caller's extras.
 * The JVM class name is set here so that it does not clash with the object DeveloperSettingsViewKt
 * in the same package.
 */
@file:JvmName("DeveloperSettingsViewUi")

package io.element.android.features.preferences.impl.developer

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.features.preferences.impl.developer.appsettings.AppDeveloperSettingsView
import io.element.android.libraries.designsystem.components.preferences.PreferenceText
import ua.tubody.messenger.R

/** The app developer options page, with the session id (a tap copies it) before the flavour's extras. */
@Composable
fun DeveloperSettingsView(
    state: DeveloperSettingsState,
    onBackClick: () -> Unit,
    onPushHistoryClick: () -> Unit,
    extraContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The session rows go into the app page's extra slot in this order. A tap on the id is ignored
    // while state.showLoader is true.
    AppDeveloperSettingsView(
        state = state.appDeveloperSettingsState,
        onBackClick = onBackClick,
        extraContent = {
            PreferenceText(
                title = state.sessionId,
                showEndIcon = false,
                onClick = { if (!state.showLoader) state.eventSink(DeveloperSettingsEvent.CopySessionId) },
            )
            PreferenceText(title = stringResource(R.string.troubleshoot_notifications_entry_point_push_history_title), onClick = onPushHistoryClick)
            extraContent()
        },
        modifier = modifier,
    )
}
