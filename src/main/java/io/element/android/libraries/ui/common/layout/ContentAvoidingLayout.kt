package io.element.android.libraries.ui.common.layout

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.dp

/** Lets the content of a [ContentAvoidingLayout] tell where its last line ends. */
fun interface ContentAvoidingLayoutScope {
    fun onContentLayoutChange(data: ContentAvoidingLayoutData)
}

/**
 * Lays [content] out with an [overlay] (such as a message's time) at its bottom end: on the content's
 * last line when the overlay fits after it, [spacing] apart, else on a line of its own below. The
 * content reports where its last line ends through the scope; until it does, its whole box counts.
 * [overlayOffset] moves the overlay from its place; [shrinkContent] lets the content take only the
 * width left next to the overlay when the two cannot share the last line.
 */
@Composable
fun ContentAvoidingLayout(
    modifier: Modifier = Modifier,
    spacing: Dp = 0.dp,
    overlayOffset: DpOffset = DpOffset(0.dp, 0.dp),
    shrinkContent: Boolean = false,
    content: @Composable ContentAvoidingLayoutScope.() -> Unit,
    overlay: @Composable () -> Unit,
) {
    var data by remember { mutableStateOf<ContentAvoidingLayoutData?>(null) }
    val scope = remember { ContentAvoidingLayoutScope { data = it } }
    Layout(
        contents = listOf<@Composable () -> Unit>({ scope.content() }, overlay),
        modifier = modifier,
    ) { (contentMeasurables, overlayMeasurables), constraints ->
        val overlayPlaceables = overlayMeasurables.map { it.measure(constraints.copy(minWidth = 0, minHeight = 0)) }
        val overlayWidth = overlayPlaceables.maxOfOrNull { it.width } ?: 0
        val overlayHeight = overlayPlaceables.maxOfOrNull { it.height } ?: 0
        val spacingPx = spacing.roundToPx()
        val contentConstraints = if (shrinkContent) {
            constraints.copy(minWidth = 0, maxWidth = (constraints.maxWidth - overlayWidth - spacingPx).coerceAtLeast(0))
        } else {
            constraints.copy(minWidth = 0, minHeight = 0)
        }
        val contentPlaceables = contentMeasurables.map { it.measure(contentConstraints) }
        val contentWidth = contentPlaceables.maxOfOrNull { it.width } ?: 0
        val contentHeight = contentPlaceables.maxOfOrNull { it.height } ?: 0
        val lastLineEnd = (data?.nonOverlappingContentWidth ?: contentWidth).coerceAtMost(contentWidth)
        val sameLineWidth = lastLineEnd + spacingPx + overlayWidth
        val fitsOnLastLine = sameLineWidth <= constraints.maxWidth
        val width = if (fitsOnLastLine) maxOf(contentWidth, sameLineWidth) else maxOf(contentWidth, overlayWidth)
        val height = if (fitsOnLastLine) maxOf(contentHeight, overlayHeight) else contentHeight + overlayHeight
        val layoutWidth = width.coerceIn(constraints.minWidth, constraints.maxWidth)
        val layoutHeight = height.coerceIn(constraints.minHeight, constraints.maxHeight)
        layout(layoutWidth, layoutHeight) {
            contentPlaceables.forEach { it.placeRelative(0, 0) }
            val x = layoutWidth - overlayWidth + overlayOffset.x.roundToPx()
            val y = layoutHeight - overlayHeight + overlayOffset.y.roundToPx()
            overlayPlaceables.forEach { it.placeRelative(x, y) }
        }
    }
}
