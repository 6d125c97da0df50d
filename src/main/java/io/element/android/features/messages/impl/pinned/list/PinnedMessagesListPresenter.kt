/*
 * Loads the room's pinned events into an AsyncData state and loads them again whenever a reload
 * counter is bumped. The counter is the key of a LaunchedEffect, so each Refresh and each
 * successful Unpin restarts the load. While a reload runs, the last successful list is carried
 * inside Loading, so the screen can keep showing it. Unpinning runs in the composition's coroutine
 * scope. It either bumps the counter or shows a generic error snackbar. The Factory Impl builds
 * the presenter from its holder's providers.
 */
package io.element.android.features.messages.impl.pinned.list

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import dev.zacsweers.metro.Provider
import io.element.android.features.home.impl.HomeFlowNode
import io.element.android.features.messages.impl.pinned.DefaultPinnedEventsTimelineProvider
import io.element.android.features.messages.impl.pinned.DefaultPinnedEventsTimelineProvider.PinnedEvent
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.designsystem.utils.snackbar.SnackbarDispatcher
import kotlinx.coroutines.launch
import ua.tubody.messenger.R

/** Lists the room's pinned messages and unpins one on request (the list is read again after). */
class PinnedMessagesListPresenter(
    private val pinnedEventsTimelineProvider: DefaultPinnedEventsTimelineProvider,
    private val snackbarDispatcher: SnackbarDispatcher,
) : Presenter<PinnedMessagesListState> {
    /** The graph's factory ([Impl] holds the providers). */
    fun interface Factory {
        fun create(): PinnedMessagesListPresenter

        typealias Impl = `PinnedMessagesListPresenter$Factory$Impl`
    }

    @Composable
    override fun present(): PinnedMessagesListState {
        // Unpin jobs started in this scope are cancelled when present() leaves the composition.
        val scope = rememberCoroutineScope()
        val pinned = remember { mutableStateOf<AsyncData<List<PinnedEvent>>>(AsyncData.Uninitialized) }
        // Only the change of this value matters: one unpin takes it from 0 to 1, which restarts
        // the effect below.
        val reloads = remember { mutableIntStateOf(0) }
        LaunchedEffect(reloads.intValue) {
            // Coming from Success, the old list rides along in Loading so a reload does not blank
            // it; from Uninitialized or Failure it carries null.
            pinned.value = AsyncData.Loading((pinned.value as? AsyncData.Success)?.data)
            // An exception thrown by loadPinnedEvents ends as Failure, so it does not escape the
            // effect.
            pinned.value = runCatching { pinnedEventsTimelineProvider.loadPinnedEvents() }
                .fold({ AsyncData.Success(it) }, { AsyncData.Failure(it) })
        }
        return PinnedMessagesListState(pinned.value) { event ->
            when (event) {
                is PinnedMessagesListEvent.Unpin -> scope.launch {
                    // On failure only the snackbar shows and no reload starts, so the list still
                    // holds the event.
                    pinnedEventsTimelineProvider.unpin(event.eventId)
                        .onSuccess { reloads.intValue++ }
                        .onFailure { snackbarDispatcher.showSnackbar(R.string.common_error) }
                }
                PinnedMessagesListEvent.Refresh -> reloads.intValue++
            }
        }
    }
}

/**
 * Builds the presenter from the graph's holder, which keeps the room's pinned events in its
 * `presenter` slot and the snackbar in its `acceptDeclineInviteView` slot.
 */
class `PinnedMessagesListPresenter$Factory$Impl`(
    private val delegateFactory: HomeFlowNode.MetroFactory,
) : PinnedMessagesListPresenter.Factory {
    /**
     * Each provider's value is cast, so a holder slot of another type throws ClassCastException
     * when create() runs.
     */
    override fun create() = PinnedMessagesListPresenter(
        (delegateFactory.presenter as Provider<*>).invoke() as DefaultPinnedEventsTimelineProvider,
        (delegateFactory.acceptDeclineInviteView as Provider<*>).invoke() as SnackbarDispatcher,
    )
}
