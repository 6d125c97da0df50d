package io.element.android.libraries.emoji.impl.picker

import androidx.compose.foundation.text.input.setTextAndPlaceCursorAtEnd
import androidx.compose.runtime.snapshots.Snapshot
import org.robolectric.RuntimeEnvironment
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.emojibasebindings.Emoji
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.designsystem.theme.components.SearchBarResultState
import io.element.android.libraries.emoji.impl.DefaultEmojibaseProvider
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import android.os.Looper

@RunWith(RobolectricTestRunner::class)
class DefaultEmojiPickerPresenterTest {
    /**
     * Real dispatchers rather than test ones, so loading runs on background threads and the tests
     * wait with timeouts.
     */
    private val dispatchers = CoroutineDispatchers(io = Dispatchers.IO, computation = Dispatchers.Default)

    /**
     * The provider loads in the given scope, so a runBlocking scope waits for that load before the
     * test returns. getRecentEmojis always succeeds with the given list.
     */
    private fun presenter(scope: kotlinx.coroutines.CoroutineScope, recent: List<Emoji> = emptyList()) = DefaultEmojiPickerPresenter(
        emojibaseProvider = DefaultEmojibaseProvider(RuntimeEnvironment.getApplication(), dispatchers, scope),
        getRecentEmojis = { Result.success(persistentListOf(*recent.toTypedArray())) },
        coroutineDispatchers = dispatchers,
    )

    @Test
    fun `categories load with recent first and a search finds emojis by name`() = runBlocking {
        val thumbsUp = Emoji("1F44D", "thumbs up sign", null, persistentListOf("thumbs_up"), "\uD83D\uDC4D", null)
        withTimeout(30_000) {
            val presenter = presenter(this@runBlocking, listOf(thumbsUp))
            val latest = MutableStateFlow<DefaultEmojiPickerState?>(null)
            // Immediate mode emits a state on every recomposition without needing a frame clock;
            // each state overwrites latest.
            val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { latest.value = it } }
            // Waits for the first state whose categories have loaded.
            val ready = latest.filterNotNull().first { it.isReady }
            // The recent category comes first and holds exactly the injected list.
            assertEquals(EmojibaseCategory.Recent.categoryName, ready.categories.first().titleId)
            assertEquals(listOf(thumbsUp), ready.categories.first().emojis)
            assertTrue(ready.categories.any { category -> category.emojis.any { it.unicode == "\uD83D\uDE00" } })

            // Typing into the query's TextFieldState changes snapshot state.
            // sendApplyNotifications makes the presenter see the change without waiting for the
            // next global apply.
            ready.searchQuery.setTextAndPlaceCursorAtEnd("grinning")
            Snapshot.sendApplyNotifications()
            // Skips any intermediate states until a state with results arrives.
            val found = latest.filterNotNull().first { it.searchResults is SearchBarResultState.Results }
            assertTrue(found.isSearchActive)
            val results = (found.searchResults as SearchBarResultState.Results<ImmutableList<Emoji>>).results
            assertTrue(results.any { it.unicode == "\uD83D\uDE00" })
            // Every hit matches by label or shortcode, so the search does not return the whole
            // set.
            assertTrue(results.all { it.label.contains("grinning") || it.shortcodes.any { s -> s.contains("grinning") } })
            // The moleculeFlow collection never ends on its own; cancelling it lets runBlocking
            // complete.
            job.cancel()
        }
        // The search text was written in the global snapshot: let Compose's main-thread dispatcher run what that
        // scheduled, so that nothing stays queued for the next test.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `an emoticon query finds the emoji it stands for, a word is no emoticon`() = runBlocking {
        val provider = DefaultEmojibaseProvider(RuntimeEnvironment.getApplication(), dispatchers, this)
        // ":)" counts as an emoticon and a plain word does not.
        assertTrue(provider.isEmoticon(":)"))
        assertFalse(provider.isEmoticon("smile"))
        // deferred holds the loaded store, and await suspends until the provider has finished
        // loading.
        val store = provider.deferred.await()
        // Matched as an emoticon, the query gives exactly one emoji.
        val found = store.asFlow().searchWithDataSource(":)", isEmoticonSearch = true).first()
        assertEquals(listOf("\uD83D\uDE42"), found.map { it.unicode })
    }

    @Test
    fun `a search finds the copyright sign, an emoji below the symbol blocks`() = runBlocking {
        val store = DefaultEmojibaseProvider(RuntimeEnvironment.getApplication(), dispatchers, this).deferred.await()
        val found = store.asFlow().searchWithDataSource("copyright", isEmoticonSearch = false).first()
        // The found unicodes serve as the failure message, so a miss shows what the search did
        // return. The expected value includes the presentation selector.
        assertTrue(found.map { it.unicode }.toString(), found.any { it.unicode == "\u00A9\uFE0F" })
    }
}
