package androidx.compose.foundation.layout

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.MeasurePolicy

/**
 * Box functions as the app's decompiled layouts call them (composer passed by hand); Kotlin callers
 * import this object as `BoxKt`.
 */
object MergedBoxKt {
    @JvmStatic
    fun maybeCachedBoxMeasurePolicy(alignment: Alignment, propagateMinConstraints: Boolean): MeasurePolicy =
        androidx.compose.foundation.layout.maybeCachedBoxMeasurePolicy(alignment, propagateMinConstraints)

    /** `Box(modifier)`: an empty box. */
    @JvmStatic
    fun Box(modifier: Modifier, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) { androidx.compose.foundation.layout.Box(modifier) }
    }
}
