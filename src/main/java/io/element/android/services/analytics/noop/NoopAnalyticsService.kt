package io.element.android.services.analytics.noop

import io.element.android.services.analytics.api.AnalyticsService

/**
 * The analytics service of this build: analytics are not collected, so nothing is recorded.
 */
class NoopAnalyticsService : AnalyticsService {
    override fun trackLoginStart() = Unit
}
