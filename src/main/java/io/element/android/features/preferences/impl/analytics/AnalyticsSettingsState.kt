package io.element.android.features.preferences.impl.analytics

import io.element.android.features.analytics.api.preferences.AnalyticsPreferencesState

/** The analytics settings screen: the analytics setting itself. */
data class AnalyticsSettingsState(
    val analyticsState: AnalyticsPreferencesState,
)
