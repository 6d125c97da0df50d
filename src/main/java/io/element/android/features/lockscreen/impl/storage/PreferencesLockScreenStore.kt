package io.element.android.features.lockscreen.impl.storage

import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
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
    val remainingAttemptsKey = intPreferencesKey("remaining_pin_code_attempts")

    fun hasPinCode(): Flow<Boolean> = dataStore.data.map { it[pinCodeKey] != null }

    suspend fun saveEncryptedPinCode(pinCode: String) {
        dataStore.edit { it[pinCodeKey] = pinCode }
    }

    suspend fun getEncryptedCode(): String? = dataStore.data.first()[pinCodeKey]

    /** Removes the PIN code and its failed attempts. */
    suspend fun deleteEncryptedPinCode() {
        dataStore.edit {
            it.remove(pinCodeKey)
            it.remove(remainingAttemptsKey)
        }
    }

    /** How many wrong PIN codes may still be entered; null until the first wrong one. */
    suspend fun getRemainingPinCodeAttemptsNumber(): Int? = dataStore.data.first()[remainingAttemptsKey]

    suspend fun setRemainingPinCodeAttemptsNumber(number: Int?) {
        dataStore.edit { if (number == null) it.remove(remainingAttemptsKey) else it[remainingAttemptsKey] = number }
    }

    /** Whether the user allowed unlocking the app with biometrics (off until they do). */
    fun isBiometricUnlockAllowed(): Flow<Boolean> = dataStore.data.map { it[biometricUnlockKey] ?: false }

    suspend fun setIsBiometricUnlockAllowed(isAllowed: Boolean) {
        dataStore.edit { it[biometricUnlockKey] = isAllowed }
    }

    fun lockDuringScreenshotsFlow(): Flow<Boolean> = dataStore.data.map { it[lockDuringScreenshotsKey] ?: false }
}
