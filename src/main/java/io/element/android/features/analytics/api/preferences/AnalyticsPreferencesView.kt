/*
 * Shows the analytics setting as one switch: its checked state is read from the state, and a tap
 * only sends SetEnabled, so the switch moves once the state changes.
 */
@file:JvmName("AnalyticsPreferencesViewUi")

package io.element.android.features.analytics.api.preferences

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.components.preferences.PreferenceSwitch
import ua.tubody.messenger.R

/** The switch sharing analytics, disabled when this build collects none. */
@Composable
fun AnalyticsPreferencesView(
    state: AnalyticsPreferencesState,
    modifier: Modifier = Modifier,
) {
    // The subtitle follows canCollectAnalytics, so a build that cannot collect says so instead of
    // asking for help.
    PreferenceSwitch(
        title = stringResource(R.string.screen_analytics_settings_share_data),
        subtitle = stringResource(
            if (state.canCollectAnalytics) R.string.screen_analytics_prompt_help_us_improve else R.string.screen_analytics_settings_not_collected,
        ),
        isChecked = state.isEnabled,
        onCheckedChange = { state.eventSink(AnalyticsPreferencesEvent.SetEnabled(it)) },
        isEnabled = state.canCollectAnalytics,
        modifier = modifier,
    )
}
