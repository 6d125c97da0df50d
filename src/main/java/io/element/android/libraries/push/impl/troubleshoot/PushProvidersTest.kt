/*
 * Lists the push providers that currently have at least one distributor on this device. It fails
 * when none do, including when the injected set is empty.
 */
package io.element.android.libraries.push.impl.troubleshoot

import io.element.android.libraries.pushproviders.api.PushProvider
import io.element.android.libraries.troubleshoot.api.test.SimpleTroubleshootTest
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import ua.tubody.messenger.R

/** Passes when at least one push provider can receive pushes on this device. */
class PushProvidersTest(
    private val pushProviders: Set<PushProvider>,
    private val stringProvider: AndroidStringProvider,
) : SimpleTroubleshootTest(10, stringProvider.getString(R.string.troubleshoot_notifications_test_detect_push_provider_title)) {
    override suspend fun check(): Pair<String, Boolean> {
        // Sorting by index puts the names in display order. For example, providers with index 1
        // "UnifiedPush" and index 0 "Firebase", both available, are listed as "Firebase,
        // UnifiedPush".
        val available = pushProviders.sortedBy { it.index }.filter { it.getDistributors().isNotEmpty() }
        return if (available.isEmpty()) {
            stringProvider.getString(R.string.troubleshoot_notifications_test_detect_push_provider_failure) to false
        } else {
            stringProvider.getString(R.string.troubleshoot_notifications_test_detect_push_provider_success, available.joinToString { it.name }) to true
        }
    }
}
