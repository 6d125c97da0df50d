package io.element.android.libraries.matrix.ui.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * A space header's root view by the compiled form a merged restart lambda (`CallTileKtExternalSyntheticLambda8` 9)
 * calls, with a number and a modifier: no file shows what it draws or what the number is, and it refuses.
 */
@Suppress("UNUSED_PARAMETER")
fun SpaceHeaderRootView(value: Int, changed: Int, composer: Composer, modifier: Modifier): Unit =
    throw UnsupportedOperationException("no file shows what the space header's root view draws")
