package io.element.android.libraries.emoji.api.animated

import androidx.compose.ui.graphics.TransformOrigin

/**
 * The [TransformOrigin] members that Java code calls on a packed origin (a [Long]): Kotlin's
 * mangled names of the value class are not callable from Java.
 */
object TransformOriginCalls {
    @JvmField
    val Center: Long = pack(TransformOrigin.Center)

    @JvmStatic
    fun pack(origin: TransformOrigin): Long =
        (origin.pivotFractionX.toRawBits().toLong() shl 32) or (origin.pivotFractionY.toRawBits().toLong() and 0xFFFFFFFFL)

    @JvmStatic
    fun unpack(packed: Long): TransformOrigin =
        TransformOrigin(Float.fromBits((packed ushr 32).toInt()), Float.fromBits(packed.toInt()))

    @JvmStatic
    fun equals_impl0(first: Long, second: Long): Boolean = first == second

    @JvmStatic
    fun toString_impl(packed: Long): String = unpack(packed).toString()
}
