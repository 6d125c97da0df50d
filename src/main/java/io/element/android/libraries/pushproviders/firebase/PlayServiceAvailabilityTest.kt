/*
 * Reports whether the vendor's services are present, which is what the vendor push provider needs
 * to offer its distributor.
 */
package io.element.android.libraries.pushproviders.firebase

import io.element.android.libraries.troubleshoot.api.test.SimpleTroubleshootTest
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import ua.tubody.messenger.R

/** Passes when the vendor's services, through which vendor pushes come, are on this device. */
class PlayServiceAvailabilityTest(
    private val isPlayServiceAvailable: DefaultIsPlayServiceAvailable,
    private val stringProvider: AndroidStringProvider,
) : SimpleTroubleshootTest(30, stringProvider.getString(R.string.troubleshoot_notifications_test_play_services_title)) {
    /**
     * This check returns the same result that FirebasePushProvider uses to decide whether its
     * distributor is available.
     */
    override suspend fun check(): Pair<String, Boolean> = if (isPlayServiceAvailable.isAvailable()) {
        stringProvider.getString(R.string.troubleshoot_notifications_test_play_services_success) to true
    } else {
        stringProvider.getString(R.string.troubleshoot_notifications_test_play_services_failure) to false
    }
}
