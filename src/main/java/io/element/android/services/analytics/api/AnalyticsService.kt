package io.element.android.services.analytics.api

/**
 * Records the user's interactions and flows for analytics, when the user agreed to it.
 */
interface AnalyticsService {
    fun trackLoginStart()
}
