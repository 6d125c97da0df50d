/*
 * Draws the app developer options from an AppDeveloperSettingsState and sends every tap back
 * through its eventSink. The page keeps no state of its own, so a change shows only after the
 * presenter emits a new state.
 */
package io.element.android.features.preferences.impl.developer.appsettings

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.components.preferences.PreferenceSwitch
import io.element.android.libraries.designsystem.components.preferences.PreferenceText
import ua.tubody.messenger.R

/**
 * The app developer options page: the build info (a tap copies it), the tracing log level (a tap
 * moves to the next level), one switch per feature, then what the build flavour adds.
 */
@Composable
fun AppDeveloperSettingsView(
    state: AppDeveloperSettingsState,
    onBackClick: () -> Unit,
    extraContent: @Composable () -> Unit,
    modifier: Modifier = Modifier,
) {
    PreferencePage(
        title = stringResource(R.string.screen_preferences_developer_settings),
        onBackClick = onBackClick,
        modifier = modifier,
    ) {
        // The row's title is the build info itself. A tap only sends CopyBuildInfo, and whoever
        // handles that event does the copying.
        PreferenceText(
            title = state.buildInfo,
            showEndIcon = false,
            onClick = { state.eventSink(AppDeveloperSettingsEvent.CopyBuildInfo) },
        )
        // The next level is worked out here: with five levels and the current one at index 4, (4 +
        // 1) % 5 wraps to index 0. A level missing from LOG_LEVELS gives indexOf -1, so the tap
        // picks the first level.
        PreferenceText(
            title = stringResource(R.string.screen_developer_options_tracing_log_level),
            subtitle = state.tracingLogLevel,
            showEndIcon = false,
            onClick = {
                val levels = AppDeveloperSettingsPresenter.LOG_LEVELS
                val next = levels[(levels.indexOf(state.tracingLogLevel) + 1) % levels.size]
                state.eventSink(AppDeveloperSettingsEvent.SetTracingLogLevel(next))
            },
        )
        // Each switch shows feature.isEnabled from the state and sends the wanted value together
        // with the feature. It only moves once a new state arrives.
        state.features.forEach { feature ->
            PreferenceSwitch(
                title = feature.title,
                subtitle = feature.description,
                isChecked = feature.isEnabled,
                onCheckedChange = { state.eventSink(AppDeveloperSettingsEvent.UpdateEnabledFeature(feature, it)) },
            )
        }
        // The flavour's own rows go last, inside the same page.
        extraContent()
    }
}
