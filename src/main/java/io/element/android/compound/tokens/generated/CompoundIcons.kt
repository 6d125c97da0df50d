/*
 * Gives seven named icons, each built on first request through lazy and cached, so every call
 * returns the same ImageVector; placeholderIcon fills each path solid black for the caller to
 * tint, with coordinates in a 24 by 24 viewport.
 */
package io.element.android.compound.tokens.generated

import androidx.compose.ui.graphics.vector.ImageVector
import io.element.android.compound.icons.circle
import io.element.android.compound.icons.placeholderIcon
import io.element.android.compound.icons.rect
import io.element.android.compound.icons.triangle

/** Icons by name (placeholder shapes: one solid shape each). */
object CompoundIcons {
    private val calendar by lazy { placeholderIcon("Calendar") { rect(3f, 5f, 21f, 21f) } }
    private val info by lazy { placeholderIcon("Info") { circle(12f, 12f, 10f) } }
    /**
     * Three radius-2 dots at y 5, 12 and 19 on the centre line x 12 make up one path.
     */
    private val overflowVertical by lazy {
        placeholderIcon("OverflowVertical") {
            circle(12f, 5f, 2f)
            circle(12f, 12f, 2f)
            circle(12f, 19f, 2f)
        }
    }
    private val reaction by lazy { placeholderIcon("Reaction") { circle(12f, 12f, 9f) } }
    private val visibility by lazy { placeholderIcon("Visibility") { circle(12f, 12f, 6f) } }
    private val visibilityOff by lazy { placeholderIcon("VisibilityOff") { rect(4f, 11f, 20f, 13f) } }
    /**
     * Apex at the top centre (12, 2), base corners at (23, 21) and (1, 21).
     */
    private val warning by lazy { placeholderIcon("Warning") { triangle(12f, 2f, 23f, 21f, 1f, 21f) } }

    fun Calendar(): ImageVector = calendar
    fun Info(): ImageVector = info
    fun OverflowVertical(): ImageVector = overflowVertical
    fun Reaction(): ImageVector = reaction
    fun Visibility(): ImageVector = visibility
    fun VisibilityOff(): ImageVector = visibilityOff
    fun Warning(): ImageVector = warning
}
