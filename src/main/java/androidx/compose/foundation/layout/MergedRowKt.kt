package androidx.compose.foundation.layout

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

/**
 * The row measure policy as the app's decompiled layouts ask for it (composer passed by hand);
 * Kotlin callers import this object as `RowKt`.
 */
object MergedRowKt {
    @JvmStatic
    fun rowMeasurePolicy(arrangement: Arrangement.Horizontal, verticalAlignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy =
        ComposeUpdater.call(composer) { rowMeasurePolicy(arrangement, verticalAlignment) }
}
