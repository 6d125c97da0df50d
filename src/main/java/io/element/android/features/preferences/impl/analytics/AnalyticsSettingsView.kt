package io.element.android.features.preferences.impl.analytics

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.features.analytics.api.preferences.AnalyticsPreferencesView
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import ua.tubody.messenger.R

/** The analytics settings screen: the page with the analytics setting. */
@Composable
fun AnalyticsSettingsView(
    state: AnalyticsSettingsState,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    PreferencePage(
        title = stringResource(R.string.common_analytics),
        onBackClick = onBackClick,
        modifier = modifier,
    ) {
        AnalyticsPreferencesView(state = state.analyticsState)
    }
}
