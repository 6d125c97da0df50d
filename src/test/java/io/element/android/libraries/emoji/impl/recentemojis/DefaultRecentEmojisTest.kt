/*
 * Checks DefaultAddRecentEmoji and DefaultGetRecentEmojis against a signed-in client backed by an
 * in-memory SQLite session store. Adding an emoji already in the list moves it to the front
 * without duplicating it. Adding more emojis than RecentEmojisAccountData.MAX_RECENT_EMOJIS keeps
 * only that many, newest first.
 */
package io.element.android.libraries.emoji.impl.recentemojis

import android.database.sqlite.SQLiteDatabase
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.emoji.impl.DefaultEmojibaseProvider
import io.element.android.libraries.matrix.impl.signedInClient
import io.element.android.libraries.sessionstorage.impl.DatabaseSessionStore
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DefaultRecentEmojisTest {
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)

    @Test
    fun `a used emoji moves to the front of the recent ones, which keep a bounded number`() = runBlocking {
        // SQLiteDatabase.create(null) opens a database in memory, so nothing persists past the
        // test.
        val client = signedInClient("emoji", DatabaseSessionStore(SQLiteDatabase.create(null), dispatchers))
        val add = DefaultAddRecentEmoji(client)
        val get = DefaultGetRecentEmojis(client, DefaultEmojibaseProvider(RuntimeEnvironment.getApplication(), dispatchers, this))
        val thumbsUp = "\uD83D\uDC4D"
        val grinning = "\uD83D\uDE00"

        add(thumbsUp).getOrThrow()
        add(grinning).getOrThrow()
        add(thumbsUp).getOrThrow()
        // After thumbsUp, grinning, thumbsUp, thumbsUp is newest and appears only once.
        assertEquals(listOf(thumbsUp, grinning), get().getOrThrow().map { it.unicode })

        // Every emoji of the base, used one after the other: only the latest ones stay.
        val many = get.run { DefaultEmojibaseProvider(RuntimeEnvironment.getApplication(), dispatchers, this@runBlocking).deferred.await().allEmojis.take(50) }
        many.forEach { add(it.unicode).getOrThrow() }
        val recent = get().getOrThrow()
        assertEquals(RecentEmojisAccountData.MAX_RECENT_EMOJIS, recent.size)
        // The emoji added last is first in the list.
        assertEquals(many.last().unicode, recent.first().unicode)
    }
}
