package io.element.android.compound.icons

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.PathBuilder
import androidx.compose.ui.graphics.vector.path
import androidx.compose.ui.unit.dp

/**
 * A 24x24 icon made of one solid shape: a plain stand-in for the icon set, tinted by the caller
 * like any other vector.
 */
internal fun placeholderIcon(name: String, shape: PathBuilder.() -> Unit): ImageVector =
    ImageVector.Builder(name = name, defaultWidth = 24.dp, defaultHeight = 24.dp, viewportWidth = 24f, viewportHeight = 24f)
        .path(fill = SolidColor(Color.Black), pathBuilder = shape)
        .build()

internal fun PathBuilder.circle(cx: Float, cy: Float, r: Float) {
    moveTo(cx - r, cy)
    arcTo(r, r, 0f, isMoreThanHalf = true, isPositiveArc = true, x1 = cx + r, y1 = cy)
    arcTo(r, r, 0f, isMoreThanHalf = true, isPositiveArc = true, x1 = cx - r, y1 = cy)
    close()
}

internal fun PathBuilder.rect(left: Float, top: Float, right: Float, bottom: Float) {
    moveTo(left, top)
    lineTo(right, top)
    lineTo(right, bottom)
    lineTo(left, bottom)
    close()
}

internal fun PathBuilder.triangle(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) {
    moveTo(x1, y1)
    lineTo(x2, y2)
    lineTo(x3, y3)
    close()
}

/** A cross made of two bars (a plus sign), or an X when [diagonal]. */
internal fun PathBuilder.cross(diagonal: Boolean) {
    if (!diagonal) {
        rect(10.5f, 4f, 13.5f, 20f)
        rect(4f, 10.5f, 20f, 13.5f)
    } else {
        moveTo(5f, 7f); lineTo(7f, 5f); lineTo(19f, 17f); lineTo(17f, 19f); close()
        moveTo(17f, 5f); lineTo(19f, 7f); lineTo(7f, 19f); lineTo(5f, 17f); close()
    }
}
