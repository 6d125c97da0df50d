package androidx.compose.foundation.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.layout.MeasurePolicy

/** The row's measure policy by its compiled form (imported under the name `RowKt`, the library's class). */
object RowKtMerged {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun rowMeasurePolicy(horizontalArrangement: Arrangement.Horizontal, verticalAlignment: Alignment.Vertical, composer: Composer, changed: Int): MeasurePolicy {
        val content: @Composable () -> MeasurePolicy = { androidx.compose.foundation.layout.rowMeasurePolicy(horizontalArrangement, verticalAlignment) }
        return (content as (Composer, Int) -> MeasurePolicy).invoke(composer, 0)
    }
}
