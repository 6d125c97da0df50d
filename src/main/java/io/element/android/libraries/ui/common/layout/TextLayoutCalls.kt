package io.element.android.libraries.ui.common.layout

import androidx.compose.ui.text.TextLayoutResult

/** Text layout values for Java code, which cannot call the library's mangled getters. */
object TextLayoutCalls {
    /** The layout's size packed as Compose packs an IntSize: width in the high 32 bits, height in the low 32. */
    @JvmStatic
    fun size(result: TextLayoutResult): Long =
        (result.size.width.toLong() shl 32) or (result.size.height.toLong() and 0xFFFFFFFFL)
}
