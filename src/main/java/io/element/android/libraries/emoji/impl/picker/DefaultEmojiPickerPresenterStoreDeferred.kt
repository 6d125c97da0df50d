/*
 * Drives the emoji picker's state in Compose. present keeps the category list, the search field,
 * the active flag and the search results in remembered state, and packs them into a new
 * DefaultEmojiPickerState on each recomposition. Two independent LaunchedEffect(Unit) blocks do
 * the work: one builds the categories, and one turns search text into results. Both await the same
 * emojibase deferred, so a search can start before the categories are shown. handleEvent changes
 * the same remembered state that the effects write.
 */
package io.element.android.libraries.emoji.impl.picker

import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.foundation.text.input.clearText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import io.element.android.emojibasebindings.Emoji
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import io.element.android.libraries.designsystem.theme.components.SearchBarResultState
import io.element.android.libraries.emoji.api.recentemojis.GetRecentEmojis
import io.element.android.libraries.emoji.impl.DefaultEmojibaseProvider
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.mapLatest
import kotlinx.coroutines.flow.onEach

public class DefaultEmojiPickerPresenter(
    private val emojibaseProvider: DefaultEmojibaseProvider,
    private val getRecentEmojis: GetRecentEmojis,
    private val coroutineDispatchers: CoroutineDispatchers,
) : Presenter<DefaultEmojiPickerState> {
    /** Makes the picker's presenter over the recent emojis of the screen that opens it. */
    fun interface Factory {
        /**
         * The recents passed here are read once, when the first effect in present starts.
         */
        fun create(getRecentEmojis: GetRecentEmojis): DefaultEmojiPickerPresenter

        /** The graph's form of the factory (its class is [DefaultEmojiPickerPresenterFactory]). */
        typealias Impl = `DefaultEmojiPickerPresenter$Factory$Impl`
    }

    @Composable
    override fun present(): DefaultEmojiPickerState {
        // This starts empty, so the state's isReady stays false until the first effect assigns the
        // built list.
        var categories by remember { mutableStateOf<ImmutableList<EmojiCategory>>(persistentListOf()) }
        
        // This TextFieldState is handed to the UI through the state, and edits to it are what the
        // snapshotFlow below observes.
        val searchQuery = remember { TextFieldState() }
        var isSearchActive by remember { mutableStateOf(false) }
        var searchResults by remember {
            mutableStateOf<SearchBarResultState<ImmutableList<Emoji>>>(SearchBarResultState.Initial())
        }

        // Load emojis at presentation
        LaunchedEffect(Unit) {
            // This suspends until the emojibase data is loaded; a Deferred yields the same value
            // to every await, including the one in the search effect.
            val emojibase = emojibaseProvider.deferred.await()
            // A failed lookup of recent emojis falls back to an empty list
            val recent = getRecentEmojis().getOrNull() ?: persistentListOf()

            // Recent always comes first, followed by the emojibase categories in their own order.
            // For example, three emojibase categories give four entries, with Recent at index 0.
            categories = buildList {
                // Recent is added only when emojibase has categories, even if the recent list is
                // empty. If emojibase has no categories, the list stays empty and isReady stays
                // false.
                if (emojibase.categories.isNotEmpty()) {
                    add(
                        EmojiCategory(
                            titleId = EmojibaseCategory.Recent.categoryName,
                            icon = EmojibaseCategory.Recent.icon,
                            emojis = recent,
                            isAnimated = false,
                        )
                    )
                }
                emojibase.categories.forEach { emojibaseCategory ->
                    add(
                        EmojiCategory(
                            titleId = emojibaseCategory.categoryName,
                            icon = emojibaseCategory.icon,
                            emojis = emojibaseCategory.emojis.toImmutableList(),
                            isAnimated = false,
                        )
                    )
                }
            }.toImmutableList()
        }

        // Setup search query observation
        LaunchedEffect(Unit) {
            // A new text value is emitted on each change, and isSearchActive follows whether it is
            // non-empty. mapLatest cancels a running search when newer text arrives, so an older
            // query's result is never assigned.
            snapshotFlow { searchQuery.text }
                .onEach { isSearchActive = it.isNotEmpty() }
                .mapLatest { query ->
                    if (query.isNotEmpty()) {
                        // Loading is set at once, while the await and the search still run.
                        searchResults = SearchBarResultState.Loading()
                        // Only the first emission of the search flow is used. NoResults is set
                        // only when the flow completes without emitting; an emitted empty list
                        // becomes Results holding an empty list.
                        val emojibase = emojibaseProvider.deferred.await()
                        emojibase.asFlow()
                            .searchWithDataSource(query, isEmoticonSearch = emojibaseProvider.isEmoticon(query))
                            .flowOn(coroutineDispatchers.computation)
                            .firstOrNull()
                            ?.toImmutableList()
                            ?.let { SearchBarResultState.Results(it) }
                            ?: SearchBarResultState.NoResults()
                    } else {
                        // An empty query resets the results directly. It returns null, so
                        // filterNotNull drops it and Initial stays in place.
                        searchResults = SearchBarResultState.Initial()
                        null
                    }
                }
                .filterNotNull()
                .onEach { searchResults = it }
                .collect()
        }

        fun handleEvent(event: DefaultEmojiPickerEvent) {
            when (event) {
                is DefaultEmojiPickerEvent.SearchActiveChanged -> {
                    // Activating search with an empty query keeps isSearchActive true until the
                    // text next changes, because only text changes reset it.
                    isSearchActive = event.active
                    if (!event.active) {
                        // Clearing the text makes the snapshotFlow emit an empty query, which
                        // resets the results to Initial.
                        searchQuery.clearText()
                    }
                }
            }
        }

        // A fresh state is built on each recomposition, and its eventSink points at this
        // composition's handleEvent.
        return DefaultEmojiPickerState(
            categories = categories,
            searchQuery = searchQuery,
            isSearchActive = isSearchActive,
            searchResults = searchResults,
            eventSink = ::handleEvent,
        )
    }
}
