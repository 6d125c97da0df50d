/*
 * Sorts the injected tests once by order, merges their state flows into the list the screen reads,
 * and turns the screen's events into run calls. The runs are launched in the composition's
 * coroutine scope, so they are cancelled when the screen leaves the composition.
 */
package io.element.android.libraries.troubleshoot.impl

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import dev.zacsweers.metro.Provider
import io.element.android.libraries.architecture.Presenter
import io.element.android.libraries.troubleshoot.api.test.NotificationTroubleshootTest
import io.element.android.libraries.troubleshoot.api.test.NotificationTroubleshootTestState
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOf

/**
 * Runs the notification troubleshooting tests of the session, in their order, and shows each
 * test's state as it changes.
 */
class TroubleshootNotificationsPresenter(
    tests: Set<NotificationTroubleshootTest>,
) : Presenter<TroubleshootNotificationsState> {
    private val tests = tests.sortedBy { it.order }

    fun interface Factory {
        fun create(): TroubleshootNotificationsPresenter

        /** Builds the presenter from the provider the graph holds. */
        class Impl(private val delegateFactory: Provider<TroubleshootNotificationsPresenter>) : Factory {
            override fun create(): TroubleshootNotificationsPresenter = delegateFactory()
        }
    }

    @Composable
    override fun present(): TroubleshootNotificationsState {
        val coroutineScope = rememberCoroutineScope()
        val states by remember {
            // Each test's state flow always holds a value, and the initial value reads those
            // current states before the first emission; an empty set gets a flow of one empty list
            // instead of a combine over no flows.
            if (tests.isEmpty()) flowOf(emptyList()) else combine(tests.map { it.state }) { it.toList() }
        }.collectAsState(initial = tests.map { it.state.value })

        fun handleEvent(event: TroubleshootNotificationsEvent) {
            when (event) {
                // Each test is reset before it runs, which clears the descriptions of the last
                // run; RetryFailedTests skips the reset and reruns only tests whose current status
                // is Failure.
                TroubleshootNotificationsEvent.StartTests -> tests.forEach { it.reset(); it.run(coroutineScope) }
                TroubleshootNotificationsEvent.RetryFailedTests -> tests
                    .filter { it.state.value.status is NotificationTroubleshootTestState.Status.Failure }
                    .forEach { it.run(coroutineScope) }
            }
        }

        return TroubleshootNotificationsState(tests = states, eventSink = ::handleEvent)
    }
}
