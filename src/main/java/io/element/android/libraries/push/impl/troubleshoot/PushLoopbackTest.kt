/*
 * Checks the full push round trip for one session. It first requires a current push provider, then
 * starts waiting for the diagnostic handler's next push and only then asks the push service to
 * send a test push. The result reports the elapsed milliseconds on arrival, or fails after 10
 * seconds.
 */
package io.element.android.libraries.push.impl.troubleshoot

import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.push.impl.DefaultPushService
import io.element.android.libraries.troubleshoot.api.test.SimpleTroubleshootTest
import io.element.android.services.toolbox.api.systemclock.SystemClock
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeoutOrNull
import ua.tubody.messenger.R

/**
 * Has the session's push gateway send a test push and waits for it to come back through the push
 * handler ([DiagnosticPushHandler]); fails without a push provider or when no push comes in time.
 */
class PushLoopbackTest(
    private val sessionId: SessionId,
    private val pushService: DefaultPushService,
    private val diagnosticPushHandler: DiagnosticPushHandler,
    private val clock: SystemClock,
    private val stringProvider: AndroidStringProvider,
) : SimpleTroubleshootTest(60, stringProvider.getString(R.string.troubleshoot_notifications_test_push_loop_back_title)) {
    /**
     * Running in `coroutineScope` ties the waiting child to this call, so if anything here throws,
     * the wait is cancelled with it.
     */
    override suspend fun check(): Pair<String, Boolean> = coroutineScope {
        pushService.getCurrentPushProvider(sessionId)
            ?: return@coroutineScope stringProvider.getString(R.string.troubleshoot_notifications_test_current_push_provider_failure) to false
        val sentAt = clock.epochMillis()
        // The wait is started before the test push is requested so that it is already in place
        // while the push travels. The timeout gives null when nothing arrives.
        val received = async { withTimeoutOrNull(TIMEOUT_MILLIS) { diagnosticPushHandler.state.first() } }
        // A failed request throws out of `check` rather than returning a failure message.
        pushService.testPush(sessionId).getOrThrow()
        if (received.await() != null) {
            // For example, sent at 1000 ms and received at 1750 ms gives 750 in the message. The
            // difference is truncated to Int.
            stringProvider.getString(R.string.troubleshoot_notifications_test_push_loop_back_success, (clock.epochMillis() - sentAt).toInt()) to true
        } else {
            stringProvider.getString(R.string.troubleshoot_notifications_test_push_loop_back_failure) to false
        }
    }

    private companion object {
        const val TIMEOUT_MILLIS = 10_000L
    }
}
