package io.element.android.features.messages.impl.timeline.components.event

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer

/**
 * Timeline item composables that the minifier merged under the timeline file view's facade name,
 * by that name, for code that holds the composer.
 */
object TimelineItemFileViewKt {
    @JvmStatic
    fun RemainingCountOverlay(count: Int, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) { io.element.android.features.messages.impl.timeline.components.event.RemainingCountOverlay(count) }
    }
}
