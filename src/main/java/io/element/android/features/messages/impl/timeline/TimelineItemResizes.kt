package io.element.android.features.messages.impl.timeline

import io.element.android.libraries.matrix.api.core.UniqueId

/**
 * The resizes of the timeline's rows, by item: the height each row was last measured at and its
 * running [ItemResize]. Kept while the timeline is shown, so that a row measured again (after its
 * reactions changed, say) animates from its old height instead of jumping.
 */
class TimelineItemResizes {
    private val resizes = HashMap<UniqueId, ItemResize>()
    private val heights = HashMap<UniqueId, Int>()

    fun resizeOf(key: UniqueId): ItemResize = resizes.getOrPut(key) { ItemResize() }

    /** Records [height] for [key] and gives the height measured before, null the first time. */
    fun swapHeight(key: UniqueId, height: Int): Int? = heights.put(key, height)
}
