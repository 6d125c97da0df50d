/*
 * Reads the client's ignored-users list once and passes when it is empty; otherwise it fails with
 * a message that carries the number of ignored users.
 */
package io.element.android.libraries.push.impl.troubleshoot

import io.element.android.libraries.matrix.impl.RustMatrixClient
import io.element.android.libraries.troubleshoot.api.test.SimpleTroubleshootTest
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import ua.tubody.messenger.R

/** Passes when the user ignores nobody: the messages of an ignored user are never notified. */
class IgnoredUsersTest(
    private val client: RustMatrixClient,
    private val stringProvider: AndroidStringProvider,
) : SimpleTroubleshootTest(70, stringProvider.getString(R.string.troubleshoot_notifications_test_blocked_users_title)) {
    override suspend fun check(): Pair<String, Boolean> {
        // Takes the flow's current value without waiting, so only the users ignored when the check
        // runs are counted.
        val ignored = client.ignoredUsersFlow.value.size
        return if (ignored == 0) {
            stringProvider.getString(R.string.troubleshoot_notifications_test_blocked_users_success) to true
        } else {
            // The count fills the failure string's placeholder: for example, two ignored users
            // give the failure message with 2.
            stringProvider.getString(R.string.troubleshoot_notifications_test_blocked_users_failure, ignored) to false
        }
    }
}
