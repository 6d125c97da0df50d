package org.jsoup.helper

/**
 * The slot holder that the minifier merged under jsoup's `Validate` (whose own class stays the
 * library's; callers import this one under that name): the providers of a generated factory's
 * dependencies, by position, read by the assisted factory that receives it (the timeline
 * presenter's).
 */
class ValidateMerged(vararg slots: Any?) {
    @JvmField val slots: List<Any?> = slots.toList()

    companion object {
        @JvmStatic
        fun create(vararg slots: Any?): ValidateMerged = ValidateMerged(*slots)

        /** The people view's [LoadMoreButton] as decompiled code calls it, with the composer in hand. */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun LoadMoreButton(isLoading: Boolean, onClick: () -> Unit, composer: androidx.compose.runtime.Composer, changed: Int) {
            androidx.compose.runtime.ComposeUpdater.call(composer) {
                io.element.android.features.home.impl.people.LoadMoreButton(isLoading, onClick)
            }
        }

        /**
         * A page of the poll history (the polls of one filter, with voting, editing, ending and loading more), as a
         * merged holder (`CallStageLambda` 5) calls it: the poll history's node draws its lists itself, and no file
         * shows this page's layout, so it refuses.
         */
        @JvmStatic
        @Suppress("UNUSED_PARAMETER")
        fun PollHistoryList(
            filter: io.element.android.features.poll.impl.history.model.PollHistoryFilter,
            items: List<*>,
            hasMoreToLoad: Boolean,
            isLoading: Boolean,
            onSelectAnswer: Function2<Any?, Any?, Unit>,
            onEditPoll: Function1<Any?, Unit>,
            onEndPoll: Function1<Any?, Unit>,
            onLoadMore: Function0<Unit>,
            modifier: androidx.compose.ui.Modifier,
            composer: androidx.compose.runtime.Composer,
            changed: Int,
        ): Unit = throw UnsupportedOperationException("no file shows the poll history page")
    }
}
