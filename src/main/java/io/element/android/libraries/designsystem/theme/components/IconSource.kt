/*
 * A sealed source of icon painters; the variant shown wraps an ImageVector and turns it into a
 * painter during composition.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter

/** Where an icon comes from. */
sealed interface IconSource {
    @Composable
    fun getPainter(): Painter

    data class Vector(val vector: ImageVector) : IconSource {
        /**
         * rememberVectorPainter keeps one painter across recompositions for the same vector.
         */
        @Composable
        override fun getPainter(): Painter = rememberVectorPainter(vector)
    }
}
