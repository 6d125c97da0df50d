package io.element.android.features.home.impl.components

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier

/**
 * The home top bar's composables as the minifier's merged callers name them (`HomeTopBarKt.*`,
 * with the composer in hand); they import this object under the old name.
 */
object HomeTopBarKtMerged {
    /** The count badge of the top bar's menu; a null [modifier] is the plain one. */
    fun TopBarMenuCountBadge(count: Int, isSelected: Boolean, modifier: Modifier?, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) {
            io.element.android.features.home.impl.components.TopBarMenuCountBadge(count = count, isSelected = isSelected, modifier = modifier ?: Modifier)
        }
    }
}
