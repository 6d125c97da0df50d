/*
 * Serves five icons, each built once on first request through lazy and then returned as the same
 * ImageVector, each one filled shape in the 24-unit viewport of placeholderIcon.
 */
package io.element.android.compound.icons

import androidx.compose.ui.graphics.vector.ImageVector

/** Icons by name (placeholder shapes, see [placeholderIcon]). */
object CompoundIcons {
    private val checkCircle by lazy { placeholderIcon("CheckCircle") { circle(12f, 12f, 10f) } }
    /**
     * Close is the diagonal X and Plus the upright cross drawn by cross().
     */
    private val close by lazy { placeholderIcon("Close") { cross(diagonal = true) } }
    private val plus by lazy { placeholderIcon("Plus") { cross(diagonal = false) } }
    private val radioUnChecked by lazy { placeholderIcon("RadioUnChecked") { circle(12f, 12f, 9f) } }
    private val spaceSolid by lazy { placeholderIcon("SpaceSolid") { rect(3f, 3f, 21f, 21f) } }

    fun CheckCircle(): ImageVector = checkCircle
    fun Close(): ImageVector = close
    fun Plus(): ImageVector = plus
    fun RadioUnChecked(): ImageVector = radioUnChecked
    fun SpaceSolid(): ImageVector = spaceSolid
}
