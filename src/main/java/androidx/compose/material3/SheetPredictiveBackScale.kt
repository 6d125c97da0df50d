package androidx.compose.material3

import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.unit.dp
import androidx.compose.ui.util.lerp
import kotlin.math.min

/*
 * The scale of a sheet during a predictive back gesture at [progress] (0 to 1), as material3's
 * sheets compute it (private there): the sheet narrows by up to 48 dp and shortens by up to 24 dp.
 */

fun GraphicsLayerScope.calculateSheetPredictiveBackScaleX(progress: Float): Float {
    val width = size.width
    return if (width.isNaN() || width == 0f) 1f else 1f - lerp(0f, min(48.dp.toPx(), width), progress) / width
}

fun GraphicsLayerScope.calculateSheetPredictiveBackScaleY(progress: Float): Float {
    val height = size.height
    return if (height.isNaN() || height == 0f) 1f else 1f - lerp(0f, min(24.dp.toPx(), height), progress) / height
}
