package io.element.android.libraries.emoji.impl

import io.element.android.emojibasebindings.Emoji
import io.element.android.libraries.emoji.impl.picker.EmojibaseCategory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf

/** The emoji data set, by category in the picker's order. */
class EmojibaseStore(val categories: List<Group>) {
    /** One category and its emojis. */
    class Group(val category: EmojibaseCategory, val emojis: List<Emoji>) {
        val categoryName: Int get() = category.categoryName
        val icon get() = category.icon
    }

    val allEmojis: List<Emoji> by lazy { categories.flatMap { it.emojis } }

    /** Every emoji of the set, as one emission. */
    fun asFlow(): Flow<List<Emoji>> = flowOf(allEmojis)
}
