package io.element.android.appnav

import androidx.lifecycle.coroutineScope
import io.element.android.libraries.core.coroutine.childScope
import io.element.android.services.appnavstate.api.AppNavigationState
import io.element.android.services.appnavstate.api.NavigationState
import io.element.android.services.appnavstate.impl.loggerTag
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Enters the logged-in session: points navigation at a Session owned by this node, starts event
 * observation once, and launches session and FTUE work.
 */
internal class LoggedInFlowNodeAction(
    private val node: LoggedInFlowNode,
) : () -> Unit {
    override fun invoke() {
        with(node) {
            analyticsRoomListStateWatcher.start()
            // Navigate to session
            run {
                val bindings = buildContext.identifier

                val session = matrixClient.sessionId

                val navigationStateFlow: MutableStateFlow<AppNavigationState> =
                    appNavigationStateService.state
                val currentState: NavigationState =
                    navigationStateFlow.value.navigationState

                Timber.tag(loggerTag.symbol).d("Navigating to session $session. Current state: $currentState")

                // Every listed state, Room and Thread included, is replaced by a Session owned by
                // this node's identifier, so any open room or thread is dropped from the
                // navigation state.
                val newState =
                    when (currentState) {
                        is NavigationState.Session,
                        is NavigationState.Room,
                        is NavigationState.Thread,
                        is NavigationState.Root -> NavigationState.Session(
                            owner = bindings,
                            sessionId = session,
                        )
                    }

                // update retries its lambda until it applies to the latest value, and copy keeps
                // the other fields of AppNavigationState.
                navigationStateFlow.update { value ->
                    value.copy(navigationState = newState)
                }

                // Start observing events, only once per session
                if (loggedInFlowProcessor.observingScope == null) {
                    val scope = sessionCoroutineScope.childScope(
                        loggedInFlowProcessor.dispatchers.computation,
                        "LoggedInEventProcessor",
                    )
                    // Stored before any collection starts, so a second invoke skips this block and
                    // the leave action can cancel and clear the scope.
                    loggedInFlowProcessor.observingScope = scope
                    // Only updates where the user is not in the room pass, and back-to-back equal
                    // updates are dropped.
                    loggedInFlowProcessor.roomMembershipObserver.updates
                        .filter { !it.isUserInRoom }
                        .distinctUntilChanged()
                        .onEach { membershipUpdate -> loggedInFlowProcessor.onMembershipUpdate(membershipUpdate) }
                        .launchIn(scope)
                    // The first emitted count is skipped, so only later changes reach the handler.
                    loggedInFlowProcessor.matrixClient.totalUnreadCountFlow
                        .drop(1)
                        .onEach { count -> loggedInFlowProcessor.onTotalUnreadCountChanged(count) }
                        .launchIn(scope)
                }
                mediaPreviewConfigMigration.sessionCoroutineScope.launch { mediaPreviewConfigMigration.migrate() }
                sessionCoroutineScope.launch { startSessionTasks() }
                analyticsService.trackLoginStart()
                // Tied to the node's lifecycle, not the session scope, so collection ends when the
                // node is destroyed.
                ftueService.state
                    .onEach { state -> onFtueStateChanged(state) }
                    .launchIn(lifecycle.coroutineScope)
            }
        }
    }
}

internal class LoggedInFlowNodeLaunchAction(
    private val node: LoggedInFlowNode,
) : () -> Unit {
    override fun invoke() {
        with(node) {
            // The lifecycle scope is cancelled when the node's lifecycle reaches DESTROYED, which
            // also cancels these tasks.
            lifecycle.coroutineScope.launch { startLifecycleTasks() }
        }
    }
}

internal class LoggedInFlowNodeLeaveAction(
    private val node: LoggedInFlowNode,
) : () -> Unit {
    override fun invoke() {
        with(node) {
            // Leave session
            run {
                val bindings = buildContext.identifier

                val navigationStateFlow: MutableStateFlow<AppNavigationState> =
                    appNavigationStateService.state
                val currentState: NavigationState =
                    navigationStateFlow.value.navigationState

                Timber.tag(loggerTag.symbol).d("Leaving session. Current state: $currentState")

                // The state is reset to Root only when assertOwner accepts this node's identifier;
                // otherwise the current state is left as it is.
                if (appNavigationStateService.assertOwner(currentState, bindings)) {
                    val newState =
                        NavigationState.Root

                    navigationStateFlow.update { value ->
                        value.copy(navigationState = newState)
                    }
                }

                // Stop observing events
                loggedInFlowProcessor.observingScope?.cancel()
                // Cleared whatever the ownership check returned, so the next
                // LoggedInFlowNodeAction starts observation again in a new child scope.
                loggedInFlowProcessor.observingScope = null
            }
            // Stops the watcher started at the top of LoggedInFlowNodeAction.
            analyticsRoomListStateWatcher.stop()
        }
    }
}
