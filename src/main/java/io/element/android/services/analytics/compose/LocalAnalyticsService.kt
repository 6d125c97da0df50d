package io.element.android.services.analytics.compose

import androidx.compose.runtime.staticCompositionLocalOf
import io.element.android.services.analytics.api.AnalyticsService
import io.element.android.services.analytics.noop.NoopAnalyticsService

/**
 * The analytics service the screens report to; the activity provides the app's one.
 */
val LocalAnalyticsService = staticCompositionLocalOf<AnalyticsService> { NoopAnalyticsService() }
