package io.element.android.libraries.emoji.impl.recentemojis

import io.element.android.emojibasebindings.Emoji
import io.element.android.libraries.emoji.api.recentemojis.GetRecentEmojis
import io.element.android.libraries.emoji.impl.DefaultEmojibaseProvider
import io.element.android.libraries.matrix.impl.RustMatrixClient
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList

/**
 * The user's recent emojis, most recent first, as the emoji base knows them (a skin tone variant
 * is given as its base emoji with that skin); an emoji the base does not know is left out.
 */
class DefaultGetRecentEmojis(
    private val client: RustMatrixClient,
    private val emojibaseProvider: DefaultEmojibaseProvider,
) : GetRecentEmojis {
    override suspend fun invoke(): Result<ImmutableList<Emoji>> = RecentEmojisAccountData.read(client).mapCatching { recent ->
        val store = emojibaseProvider.deferred.await()
        val byUnicode = HashMap<String, Emoji>()
        store.allEmojis.forEach { emoji ->
            byUnicode.putIfAbsent(emoji.unicode, emoji)
            emoji.skins?.forEach { skin -> byUnicode.putIfAbsent(skin.unicode, emoji) }
        }
        recent.mapNotNull { byUnicode[it] }.toImmutableList()
    }
}
