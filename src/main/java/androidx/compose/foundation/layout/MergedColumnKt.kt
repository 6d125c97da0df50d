package androidx.compose.foundation.layout

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

/**
 * The column measure policy as the app's decompiled layouts ask for it (composer passed by hand);
 * Kotlin callers import this object as `ColumnKt`.
 */
object MergedColumnKt {
    @JvmStatic
    fun columnMeasurePolicy(arrangement: Arrangement.Vertical, horizontalAlignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy =
        ComposeUpdater.call(composer) { columnMeasurePolicy(arrangement, horizontalAlignment) }
}
