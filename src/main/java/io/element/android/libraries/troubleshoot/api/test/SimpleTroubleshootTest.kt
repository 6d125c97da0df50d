/*
 * Keeps one test's state in a flow that only this class writes: run marks the test in progress,
 * launches check in the given scope and then publishes its description with success or failure,
 * while reset cancels that work and goes back to idle. A new run or a reset cancels the previous
 * run's job first, so only the latest check writes the final state.
 */
package io.element.android.libraries.troubleshoot.api.test

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

/**
 * A troubleshooting test that checks once: [check] gives the description and whether it passed;
 * a check that throws fails with the error's message.
 */
abstract class SimpleTroubleshootTest(
    final override val order: Int,
    private val name: String,
) : NotificationTroubleshootTest {
    private val _state = MutableStateFlow(NotificationTroubleshootTestState(name, "", NotificationTroubleshootTestState.Status.Idle))
    final override val state: StateFlow<NotificationTroubleshootTestState> = _state

    private var job: Job? = null

    /**
     * Returns the description to show and whether the test passed.
     */
    protected abstract suspend fun check(): Pair<String, Boolean>

    final override fun run(coroutineScope: CoroutineScope) {
        job?.cancel()
        _state.value = _state.value.copy(status = NotificationTroubleshootTestState.Status.InProgress)
        job = coroutineScope.launch {
            // An error becomes a failure whose description is its message, or the exception's
            // class name when the message is null.
            val (description, passed) = runCatching { check() }.getOrElse { (it.message ?: it.javaClass.simpleName) to false }
            _state.value = NotificationTroubleshootTestState(
                name = name,
                description = description,
                status = if (passed) NotificationTroubleshootTestState.Status.Success else NotificationTroubleshootTestState.Status.Failure(),
            )
        }
    }

    final override fun reset() {
        job?.cancel()
        _state.value = NotificationTroubleshootTestState(name, "", NotificationTroubleshootTestState.Status.Idle)
    }
}
