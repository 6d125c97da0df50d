package io.element.android.call.ui

import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * Minifier-merged graphics layer blocks over one captured fraction, chosen by [classId]. 6: the
 * profile's cover header, which fades out as the profile photo expands over it ([fraction] 0 shows
 * the cover, 1 hides it).
 */
class `CallTileKt$$ExternalSyntheticLambda1`(
    private val fraction: Float,
    private val classId: Int,
) : Function1<GraphicsLayerScope, Unit> {
    override fun invoke(scope: GraphicsLayerScope) {
        when (classId) {
            6 -> scope.alpha = 1f - fraction
            else -> error("CallTileKt\$\$ExternalSyntheticLambda1: no lambda of class id $classId")
        }
    }
}
