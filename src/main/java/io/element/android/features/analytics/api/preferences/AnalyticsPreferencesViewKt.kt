/*
 * Gives the analytics settings composable a static entry point that takes an explicit composer and
 * change mask, and passes the composer to ComposeUpdater.call with a block that calls the view.
 */
package io.element.android.features.analytics.api.preferences

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier

/** The analytics setting's compiled-name facade: [AnalyticsPreferencesView] as the decompiled lambdas call it. */
@Suppress("UNUSED_PARAMETER")
object AnalyticsPreferencesViewKt {
    /**
     * The changed mask is never read; only state and modifier reach the view.
     */
    @JvmStatic
    fun AnalyticsPreferencesView(state: AnalyticsPreferencesState, modifier: Modifier, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) {
            io.element.android.features.analytics.api.preferences.AnalyticsPreferencesView(state, modifier)
        }
    }
}
