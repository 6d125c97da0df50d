package io.element.android.call.api

/** A rectangle in window pixels, edges included left and top, excluded right and bottom. */
data class ElementCallWindowRect(
    val left: Int,
    val top: Int,
    val right: Int,
    val bottom: Int,
) {
    val width: Int get() = right - left

    val height: Int get() = bottom - top
}
