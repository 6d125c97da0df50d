/*
 * Passes only when a vendor push token has been stored locally.
 */
package io.element.android.libraries.pushproviders.firebase

import io.element.android.libraries.troubleshoot.api.test.SimpleTroubleshootTest
import io.element.android.services.toolbox.impl.strings.AndroidStringProvider
import ua.tubody.messenger.R

/** Passes when the vendor push service has given this device its token. */
class FirebaseTokenTest(
    private val firebaseStore: SharedPreferencesFirebaseStore,
    private val stringProvider: AndroidStringProvider,
) : SimpleTroubleshootTest(40, stringProvider.getString(R.string.troubleshoot_notifications_test_firebase_token_title)) {
    /**
     * Any stored string passes, including an empty one; only a missing key fails.
     */
    override suspend fun check(): Pair<String, Boolean> = if (firebaseStore.getFcmToken() != null) {
        stringProvider.getString(R.string.troubleshoot_notifications_test_firebase_token_success) to true
    } else {
        stringProvider.getString(R.string.troubleshoot_notifications_test_firebase_token_failure) to false
    }
}
