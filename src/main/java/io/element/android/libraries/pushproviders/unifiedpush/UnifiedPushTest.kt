/*
 * A troubleshooting check that asks the UnifiedPush library for the installed distributor apps. It
 * fails with the failure text when none are found, and otherwise passes with the success text.
 */
package io.element.android.libraries.pushproviders.unifiedpush

import android.content.Context
import io.element.android.libraries.troubleshoot.api.test.SimpleTroubleshootTest
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import org.unifiedpush.android.connector.UnifiedPush
import ua.tubody.messenger.R

/** Passes when a UnifiedPush distributor app is installed on the device. */
class UnifiedPushTest(
    private val context: Context,
    private val stringProvider: AndroidStringProvider,
) : SimpleTroubleshootTest(35, stringProvider.getString(R.string.troubleshoot_notifications_test_unified_push_title)) {
    override suspend fun check(): Pair<String, Boolean> {
        val distributors = UnifiedPush.getDistributors(context)
        return if (distributors.isEmpty()) {
            stringProvider.getString(R.string.troubleshoot_notifications_test_unified_push_failure) to false
        } else {
            // joinToString separates entries with a comma and a space, so two distributors show as
            // "a, b" in the success text.
            stringProvider.getString(R.string.troubleshoot_notifications_test_unified_push_success, distributors.joinToString()) to true
        }
    }
}
