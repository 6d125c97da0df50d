package io.element.android.features.messages.impl.timeline.components

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * Timeline composables that the minifier merged under the name of the call menu item's file
 * facade, in their compiled form (composer and change flags last).
 */
object CallMenuItemKt {
    @JvmStatic
    fun FloatingDateBadge(date: String, modifier: Modifier?, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) { FloatingDateBadge(date, modifier ?: Modifier) }
    }
}
