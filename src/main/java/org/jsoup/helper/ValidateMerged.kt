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
    }
}
