package io.element.android.libraries.emoji.impl.recentemojis

import io.element.android.libraries.matrix.impl.RustMatrixClient

/**
 * Records that the user just used [emoji] (a reaction, the picker): it moves to the front of the
 * recent emojis, which keep at most [RecentEmojisAccountData.MAX_RECENT_EMOJIS].
 */
class DefaultAddRecentEmoji(
    private val client: RustMatrixClient,
) {
    suspend operator fun invoke(emoji: String): Result<Unit> = RecentEmojisAccountData.read(client).mapCatching { recent ->
        val updated = (listOf(emoji) + recent.filter { it != emoji }).take(RecentEmojisAccountData.MAX_RECENT_EMOJIS)
        if (updated != recent) RecentEmojisAccountData.write(client, updated).getOrThrow()
    }
}
