package io.element.android.features.lockscreen.impl.storage

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.stringPreferencesKey
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Lock screen settings kept in their own preferences data store.
 */
class PreferencesLockScreenStore(
    preferencesDataStoreFactory: DefaultPreferencesDataStoreFactory,
) {
    private val dataStore = preferencesDataStoreFactory.create("elementx_pin_code")

    val pinCodeKey = stringPreferencesKey("encoded_pin_code")
    val biometricUnlockKey = booleanPreferencesKey("biometric_unlock_enabled")
    val lockDuringScreenshotsKey = booleanPreferencesKey("lock_during_screenshots")

    fun hasPinCode(): Flow<Boolean> = dataStore.data.map { it[pinCodeKey] != null }

    suspend fun saveEncryptedPinCode(pinCode: String) {
        dataStore.edit { it[pinCodeKey] = pinCode }
    }

    fun lockDuringScreenshotsFlow(): Flow<Boolean> = dataStore.data.map { it[lockDuringScreenshotsKey] ?: false }
}
