package io.element.android.services.analytics.noop

import androidx.compose.runtime.Composable

/**
 * Screen tracking of this build: analytics are not collected, so screens are not recorded.
 */
class NoopScreenTracker {
    /** [screen] names the screen shown (the ordinal of the analytics screen name). */
    @Composable
    fun TrackScreen(screen: Int) = Unit
}
