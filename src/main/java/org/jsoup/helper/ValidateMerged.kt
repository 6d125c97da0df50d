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
    }
}
