/*
 * Stores the vendor push token under a single SharedPreferences key and lets callers read it,
 * write it or observe it as a flow.
 */
package io.element.android.libraries.pushproviders.firebase

import android.content.SharedPreferences
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow

/** Keeps the token that the vendor's push service gave this installation. */
class SharedPreferencesFirebaseStore(
    val sharedPreferences: SharedPreferences,
) {
    fun getFcmToken(): String? = sharedPreferences.getString(PREFS_KEY_FCM_TOKEN, null)

    /**
     * Passing null removes the key, after which `getFcmToken` returns null. `apply` writes
     * asynchronously but updates the in-memory value at once.
     */
    fun storeFcmToken(token: String?) {
        sharedPreferences.edit().putString(PREFS_KEY_FCM_TOKEN, token).apply()
    }

    /** The token now and at each change. */
    fun fcmTokenFlow(): Flow<String?> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == PREFS_KEY_FCM_TOKEN) trySend(getFcmToken())
        }
        // The listener is registered before the current value is sent, so a change made in between
        // is not missed.
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        send(getFcmToken())
        // When the collector stops, this unregisters the listener.
        awaitClose { sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    private companion object {
        const val PREFS_KEY_FCM_TOKEN = "FCM_TOKEN"
    }
}
