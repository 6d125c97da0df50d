package io.element.android.libraries.designsystem.theme

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.lerp

/**
 * Compose colour operations for Java code, which holds a colour as its packed long and cannot call
 * the library's mangled names (`lerp-jxsXWHM`, `toString-impl`, `equals-impl0`, `box-impl`).
 */
object ColorCalls {
    /** The colour [fraction] of the way from [start] to [stop]. */
    @JvmStatic
    fun lerp_jxsXWHM(start: Long, fraction: Float, stop: Long): Long =
        lerp(Color(start.toULong()), Color(stop.toULong()), fraction).value.toLong()

    @JvmStatic
    fun toString_impl(color: Long): String = Color(color.toULong()).toString()

    @JvmStatic
    fun equals_impl0(first: Long, second: Long): Boolean = first == second

    @JvmStatic
    @JvmName("box")
    fun box(color: Long): Color? = Color(color.toULong())
}
