package io.element.android.libraries.ui.common.layout

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp
import io.element.android.libraries.ui.common.layout.ContentAvoidingLayout

/**
 * `ContentAvoidingLayout` with its compiled parameters (the spacing in dp, the overlay offset packed),
 * which the minifier left under this package; the layout's restart lambda calls it.
 */
internal fun ContentAvoidingLayout_LRzUz6Q(
    content: ComposableLambdaImpl,
    modifier: Modifier,
    spacing: Float,
    overlayOffset: Long,
    shrinkContent: Boolean,
    overlay: ComposableLambdaImpl,
    composer: Composer?,
    changed: Int,
) {
    ComposeUpdater.call(composer!!) {
        ContentAvoidingLayout(
            modifier = modifier,
            spacing = spacing.dp,
            overlayOffset = DpOffset(Float.fromBits((overlayOffset shr 32).toInt()).dp, Float.fromBits(overlayOffset.toInt()).dp),
            shrinkContent = shrinkContent,
            content = { content.invoke(this, currentComposer, 0) },
            overlay = { overlay.invoke(currentComposer, 0) },
        )
    }
}
