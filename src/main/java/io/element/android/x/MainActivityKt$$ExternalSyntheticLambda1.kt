package io.element.android.x

import androidx.compose.animation.core.Animatable
import androidx.compose.ui.graphics.GraphicsLayerScope

/**
 * A graphics layer block that the minifier merged under the main activity's name, chosen by
 * [classId]: 6 moves the layer down by the [animatable]'s value (the media viewer's flick).
 */
class `MainActivityKt$$ExternalSyntheticLambda1`(private val animatable: Animatable<*, *>, private val classId: Int) : (GraphicsLayerScope) -> Unit {
    override fun invoke(scope: GraphicsLayerScope) {
        when (classId) {
            6 -> scope.translationY = animatable.value as Float
            else -> throw IllegalArgumentException("no merged layer block with id $classId")
        }
    }
}
