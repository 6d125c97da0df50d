package androidx.compose.foundation.layout

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

/** The row's measure policy by its compiled form (imported under the name `RowKt`, the library's class). */
object RowKtMerged {
    @JvmStatic
    fun rowMeasurePolicy(horizontalArrangement: Arrangement.Horizontal, verticalAlignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy {
        return ComposeUpdater.call(composer) { androidx.compose.foundation.layout.rowMeasurePolicy(horizontalArrangement, verticalAlignment) }
    }
}
