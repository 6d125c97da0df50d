package io.element.android.features.analytics.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.services.analytics.api.AnalyticsService
import io.element.android.services.analytics.noop.NoopAnalyticsService

/**
 * Asks the user whether analytics may be shared. The answer is kept for the screen; the analytics
 * service of this build collects nothing ([NoopAnalyticsService]), so consent changes no recording.
 */
class AnalyticsOptInPresenter(
    private val buildMeta: BuildMeta,
    private val analyticsService: AnalyticsService,
) : Presenter<AnalyticsOptInState> {
    /** True when the analytics service can record anything, so the question is worth asking. */
    val canCollectAnalytics: Boolean get() = analyticsService !is NoopAnalyticsService

    @Composable
    override fun present(): AnalyticsOptInState {
        var answer by remember { mutableStateOf<Boolean?>(null) }
        return AnalyticsOptInState(
            applicationName = buildMeta.applicationName,
            answer = answer,
            eventSink = { event ->
                when (event) {
                    is AnalyticsOptInEvents.EnableAnalytics -> answer = event.isEnabled
                }
            },
        )
    }
}
