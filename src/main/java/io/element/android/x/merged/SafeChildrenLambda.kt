package io.element.android.x.merged

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

/**
 * The size-change callback of the app's safe children container, moved here by the minifier:
 * keeps the new size, given as IntSize's packed value (width in the upper 32 bits, height in
 * the lower), as the transition bounds.
 */
fun `SafeChildren$lambda_3`(transitionBounds: MutableState<IntSize>, packedSize: Long) {
    transitionBounds.value = IntSize((packedSize shr 32).toInt(), packedSize.toInt())
}
