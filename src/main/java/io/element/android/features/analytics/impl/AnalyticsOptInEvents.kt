package io.element.android.features.analytics.impl

/** What the user answers on the analytics opt-in screen. */
sealed interface AnalyticsOptInEvents {
    /** Agrees to share analytics ([isEnabled] true) or declines them (false). */
    data class EnableAnalytics(val isEnabled: Boolean) : AnalyticsOptInEvents
}
