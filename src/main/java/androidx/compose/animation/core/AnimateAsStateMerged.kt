package androidx.compose.animation.core

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State

/**
 * The animation library's `animateFloatAsState` by its compiled form, for decompiled callers
 * that hold the composer (they import this member under the library's name).
 */
object AnimateAsStateMerged {
    @JvmStatic
    fun animateFloatAsState(
        targetValue: Float,
        animationSpec: AnimationSpec<Float>,
        label: String,
        composer: Composer,
        @Suppress("UNUSED_PARAMETER") changed: Int,
        @Suppress("UNUSED_PARAMETER") defaults: Int,
    ): State<Float> = ComposeUpdater.call(composer) { animateFloatAsState(targetValue, animationSpec, label = label) }
}
