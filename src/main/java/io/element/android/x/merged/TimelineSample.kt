package io.element.android.x.merged

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier

/**
 * A timeline sample, by the compiled form a merged restart lambda (`CallTileKtExternalSyntheticLambda8` 6) calls under
 * kotlin-reflect's package, with a number and a modifier: no file shows what it draws, and it refuses.
 */
@Suppress("UNUSED_PARAMETER")
fun TimelineSample(value: Int, changed: Int, composer: Composer, modifier: Modifier): Unit =
    throw UnsupportedOperationException("no file shows what the timeline sample draws")
