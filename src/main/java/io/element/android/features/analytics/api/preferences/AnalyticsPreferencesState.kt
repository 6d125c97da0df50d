package io.element.android.features.analytics.api.preferences

/**
 * The analytics setting: the app's name for the texts, whether sharing is on, and whether this
 * build can collect analytics at all ([canCollectAnalytics]; the switch is off and disabled when
 * it cannot).
 */
data class AnalyticsPreferencesState(
    val applicationName: String,
    val isEnabled: Boolean,
    val canCollectAnalytics: Boolean,
    val eventSink: (AnalyticsPreferencesEvent) -> Unit,
)

sealed interface AnalyticsPreferencesEvent {
    data class SetEnabled(val isEnabled: Boolean) : AnalyticsPreferencesEvent
}
