/*
 * Presents the analytics setting from the injected analytics service and build information. Each
 * composition decides from the service's type whether collection is possible. It then reads the
 * locally saved toggle and returns a state whose event sink changes that toggle.
 */
package io.element.android.features.analytics.api.preferences

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.services.analytics.api.AnalyticsService
import io.element.android.services.analytics.noop.NoopAnalyticsService

/**
 * The analytics setting of the settings screen. The analytics service of this build records
 * nothing ([NoopAnalyticsService]): the setting then stays off and cannot be turned on.
 */
class DefaultAnalyticsPreferencesPresenter(
    private val analyticsService: AnalyticsService,
    private val buildMeta: BuildMeta,
) : Presenter<AnalyticsPreferencesState> {
    @Composable
    override fun present(): AnalyticsPreferencesState {
        // This is only a type check: any service other than the no-op one counts as able to
        // collect.
        val canCollect = analyticsService !is NoopAnalyticsService
        // The toggle is saved across recreation and starts false. Set events are dropped while
        // canCollect is false, so it stays false then, and the reported value is false as well.
        var isEnabled by rememberSaveable { mutableStateOf(false) }
        return AnalyticsPreferencesState(
            applicationName = buildMeta.applicationName,
            isEnabled = canCollect && isEnabled,
            canCollectAnalytics = canCollect,
            eventSink = { event ->
                when (event) {
                    is AnalyticsPreferencesEvent.SetEnabled -> if (canCollect) isEnabled = event.isEnabled
                }
            },
        )
    }
}
