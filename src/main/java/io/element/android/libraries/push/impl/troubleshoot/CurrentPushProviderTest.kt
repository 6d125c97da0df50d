/*
 * Checks whether the push service reports a current push provider for one session, and turns the
 * answer into a localized message and a pass or fail flag for the troubleshoot screen.
 */
package io.element.android.libraries.push.impl.troubleshoot

import io.element.android.libraries.matrix.api.core.SessionId
import io.element.android.libraries.push.impl.DefaultPushService
import io.element.android.libraries.troubleshoot.api.test.SimpleTroubleshootTest
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import ua.tubody.messenger.R

/** Passes when the session has a push provider to receive its pushes with, and names it. */
class CurrentPushProviderTest(
    private val sessionId: SessionId,
    private val pushService: DefaultPushService,
    private val stringProvider: AndroidStringProvider,
) : SimpleTroubleshootTest(20, stringProvider.getString(R.string.troubleshoot_notifications_test_current_push_provider_title)) {
    override suspend fun check(): Pair<String, Boolean> {
        // A null provider means the session has no push provider, so the test fails with the
        // failure string.
        val provider = pushService.getCurrentPushProvider(sessionId)
            ?: return stringProvider.getString(R.string.troubleshoot_notifications_test_current_push_provider_failure) to false
        // The provider's name fills the success string's placeholder.
        return stringProvider.getString(R.string.troubleshoot_notifications_test_current_push_provider_success, provider.name) to true
    }
}
