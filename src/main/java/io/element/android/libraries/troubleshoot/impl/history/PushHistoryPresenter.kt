/*
 * Builds the push history state from the push service's counter and history flows, a local
 * errors-only flag and an AsyncAction that drives clearing. Changing the flag rebuilds the
 * filtered flow; Reset moves the action through confirming and loading, then back to uninitialized
 * or on to failure, and ClearDialog drops it. The session id comes from the client so the view can
 * mark pushes of other accounts.
 */
package io.element.android.libraries.troubleshoot.impl.history

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.push.impl.DefaultPushService
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

/**
 * Shows the pushes received on this device (from the push service's history), all of them or only
 * those that could not be shown, and clears the history after a confirmation. [navigator] is the
 * screen's node, which leaves the screen through its callback.
 */
class PushHistoryPresenter(
    private val navigator: Node,
    private val pushService: DefaultPushService,
    private val matrixClient: RustMatrixClient,
) : Presenter<PushHistoryState> {
    fun interface Factory {
        fun create(navigator: Node): PushHistoryPresenter

        typealias Impl = `PushHistoryPresenter$Factory$Impl`
    }

    @Composable
    override fun present(): PushHistoryState {
        val coroutineScope = rememberCoroutineScope()
        // Reads 0 until the counter flow emits.
        val pushCounter by pushService.pushCounter.collectAsState(0)
        var showOnlyErrors by remember { mutableStateOf(false) }
        // Keyed on showOnlyErrors, so toggling the switch builds a new mapped flow; with the flag
        // on, only items whose hasBeenResolved is false pass.
        val items by remember(showOnlyErrors) {
            pushService.getPushHistoryItemsFlow().map { items -> if (showOnlyErrors) items.filterNot { it.hasBeenResolved } else items }
        }.collectAsState(emptyList())
        var resetAction by remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }

        fun handleEvent(event: PushHistoryEvent) {
            when (event) {
                is PushHistoryEvent.SetShowOnlyErrors -> showOnlyErrors = event.showOnlyErrors
                is PushHistoryEvent.Reset -> if (event.requiresConfirmation) {
                    // Only asks: the view shows the confirmation dialog, whose OK sends Reset
                    // without confirmation.
                    resetAction = AsyncAction.ConfirmingNoParams
                } else {
                    resetAction = AsyncAction.Loading
                    coroutineScope.launch {
                        // Success returns the action to Uninitialized, which closes any dialog; an
                        // error is kept as Failure for the view's error dialog.
                        resetAction = runCatching { pushService.resetPushHistory() }
                            .fold({ AsyncAction.Uninitialized }, { AsyncAction.Failure(it) })
                    }
                }
                PushHistoryEvent.ClearDialog -> resetAction = AsyncAction.Uninitialized
            }
        }

        return PushHistoryState(
            pushCounter = pushCounter,
            pushHistoryItems = items,
            showOnlyErrors = showOnlyErrors,
            currentSessionId = matrixClient.sessionId.value,
            resetAction = resetAction,
            eventSink = ::handleEvent,
        )
    }
}
