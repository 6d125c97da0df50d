package androidx.compose.foundation.layout

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

/** The column's measure policy by its compiled form (imported under the name `ColumnKt`, the library's class). */
object ColumnKtMerged {
    @JvmStatic
    fun columnMeasurePolicy(verticalArrangement: Arrangement.Vertical, horizontalAlignment: Alignment.Horizontal, composer: Composer, changed: Int): MeasurePolicy {
        return ComposeUpdater.call(composer) { androidx.compose.foundation.layout.columnMeasurePolicy(verticalArrangement, horizontalAlignment) }
    }
}
