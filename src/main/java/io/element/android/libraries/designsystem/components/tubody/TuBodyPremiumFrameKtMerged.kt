/*
 * Gives `TuBodyCoverHeader` a static entry point that takes an explicit `Composer`, the height as
 * a plain `Float` of dp, a nullable modifier and untyped content.
 */
package io.element.android.libraries.designsystem.components.tubody

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** The premium frame file's composables by their compiled names (imported under `TuBodyPremiumFrameKt`). */
object TuBodyPremiumFrameKtMerged {
    @JvmStatic
    fun TuBodyCoverHeader_i0flhAw(height: Float, overlayColor: Color, modifier: Modifier?, content: Any, composer: Composer, changed: Int, default: Int) {
        // `content` must be a `ComposableLambda`, or this cast throws at once, before anything is
        // composed.
        val body = content as ComposableLambda
        ComposeUpdater.call(composer) {
            // `height` is read as dp, so 180f gives 180.dp, and a null modifier falls back to
            // `Modifier`. The body is invoked with its receiver, the current composer and 0
            // changed bits.
            TuBodyCoverHeader(height.dp, overlayColor, modifier ?: Modifier) { body.invoke(this, currentComposer, 0) }
        }
    }
}
