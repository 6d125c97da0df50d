package io.element.android.x.merged

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.libraries.htmlrenderer.api.CodeBlockNode
import io.element.android.libraries.mediaviewer.api.local.LocalMedia
import io.element.android.libraries.mediaviewer.impl.local.LocalMediaViewState

/**
 * App composables that the minifier merged under stdlib's `kotlin.random.RandomKt` (callers import this object under
 * that name), by the compiled forms merged restart lambdas call.
 */
object RandomKtMerged {
    /** A message's code block: no file shows how it is drawn (the HTML parser makes none), and it refuses. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun CodeBlockView(node: CodeBlockNode?, composer: Composer?, changed: Int): Unit =
        throw UnsupportedOperationException("no file shows the code block view")

    /** A local image of the media viewer with its view state: no file shows that state or the view, and it refuses. */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun MediaImageView(
        state: LocalMediaViewState,
        localMedia: LocalMedia,
        flag: Boolean,
        onClick: Function0<Unit>,
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ): Unit = throw UnsupportedOperationException("no file shows the local media image view")
}
