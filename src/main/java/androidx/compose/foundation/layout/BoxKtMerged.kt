package androidx.compose.foundation.layout

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy

/** The box calls by their compiled forms (imported under the name `BoxKt`, the library's class). */
object BoxKtMerged {
    @JvmStatic
    fun maybeCachedBoxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)

    /** Emits an empty box with [modifier] in the composition that [composer] builds. */
    @JvmStatic
    fun Box(modifier: Modifier, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) { androidx.compose.foundation.layout.Box(modifier) }
    }
}
