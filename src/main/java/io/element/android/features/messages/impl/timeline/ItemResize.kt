package io.element.android.features.messages.impl.timeline

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.setValue

/**
 * The resize of one timeline item: [offset] is how far the item is still drawn from its resized
 * place; the resize animation writes it on every frame and it reaches 0 when the animation ends.
 */
class ItemResize {
    var offset: Float by mutableFloatStateOf(0f)
}
