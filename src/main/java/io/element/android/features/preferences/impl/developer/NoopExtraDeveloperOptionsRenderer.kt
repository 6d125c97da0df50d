package io.element.android.features.preferences.impl.developer

import androidx.compose.runtime.Composable

/** Extra developer options of a build flavour; this build has none, so it draws nothing. */
class NoopExtraDeveloperOptionsRenderer {
    @Composable
    fun Render() = Unit
}
