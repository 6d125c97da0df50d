package io.element.android.features.login.impl.screens.classic.root

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * The classic account's root view by the compiled form a merged restart lambda (`CallTileKtExternalSyntheticLambda8` 4)
 * calls. It takes a modifier alone, while the screen ([RootNode]) draws the account and its two choices from its
 * inputs and callback: no file shows what this view draws, and it refuses.
 */
@Suppress("UNUSED_PARAMETER")
fun RootView(changed: Int, defaults: Int, composer: Composer, modifier: Modifier): Unit =
    throw UnsupportedOperationException("no file shows what the classic root view draws")
