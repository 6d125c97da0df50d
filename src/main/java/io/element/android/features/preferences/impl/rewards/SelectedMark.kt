package io.element.android.features.preferences.impl.rewards

import androidx.compose.runtime.Composer
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Modifier

/** The promo codes screen's [SelectedMark] as decompiled code calls it, with the composer in hand. */
@Suppress("UNUSED_PARAMETER")
fun SelectedMark(modifier: Modifier, composer: Composer, changed: Int) {
    ComposeUpdater.call(composer) { SelectedMark(modifier) }
}
