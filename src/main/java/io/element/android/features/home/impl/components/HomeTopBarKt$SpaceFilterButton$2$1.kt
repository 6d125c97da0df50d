package io.element.android.features.home.impl.components

import io.element.android.features.poll.impl.history.PollHistoryState

/**
 * The poll history's "load more", which the minifier merged under the home top bar's name: the poll history reads the
 * room's whole timeline at once and has no more to load, so it refuses.
 */
class `HomeTopBarKt$SpaceFilterButton$2$1`(@Suppress("unused") private val state: PollHistoryState) : () -> Unit {
    override fun invoke(): Unit = throw UnsupportedOperationException("the poll history has no more to load")
}
