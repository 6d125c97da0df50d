package io.element.android.features.callnative.impl.analytics

import io.element.android.call.api.analytics.ElementCallAnalyticsEvent
import io.element.android.services.analytics.api.AnalyticsService
import kotlinx.coroutines.CoroutineScope
import timber.log.Timber

/**
 * The call analytics of the app, built by the graph with the application scope, the analytics
 * service and the extra call analytics bindings (none in this build). The analytics service takes
 * no call events, so the events are logged only.
 */
class ElementXCallAnalytics(
    val appCoroutineScope: CoroutineScope,
    val analyticsService: AnalyticsService,
    val extraAnalytics: Set<Any>,
) {
    fun track(event: ElementCallAnalyticsEvent) {
        Timber.d("Call analytics: %s", event)
    }
}
