package io.element.android.features.lockscreen.impl.pin

import io.element.android.features.lockscreen.impl.storage.PreferencesLockScreenStore
import io.element.android.libraries.cryptography.impl.AESEncryptionDecryptionService
import io.element.android.libraries.cryptography.impl.KeyStoreSecretKeyRepository
import kotlinx.coroutines.flow.Flow

/**
 * Knows whether a PIN code protects the app.
 */
class DefaultPinCodeManager(
    private val secretKeyRepository: KeyStoreSecretKeyRepository,
    private val encryptionDecryptionService: AESEncryptionDecryptionService,
    private val lockScreenStore: PreferencesLockScreenStore,
) {
    fun hasPinCode(): Flow<Boolean> = lockScreenStore.hasPinCode()
}
