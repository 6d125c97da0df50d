package io.element.android.features.lockscreen.impl.pin

import io.element.android.features.lockscreen.impl.storage.PreferencesLockScreenStore
import io.element.android.libraries.cryptography.impl.AESEncryptionDecryptionService
import io.element.android.libraries.cryptography.impl.KeyStoreSecretKeyRepository
import java.security.MessageDigest
import java.security.SecureRandom
import java.util.Base64
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.SecretKeyFactory
import javax.crypto.spec.PBEKeySpec
import kotlinx.coroutines.flow.Flow

/**
 * Keeps the PIN code that protects the app: only a salted, slow hash of it is stored. A wrong PIN
 * code uses up one of [MAX_ATTEMPTS] attempts; a right one restores them and tells the callbacks
 * (the lock screen service unlocks the app).
 */
class DefaultPinCodeManager(
    @Suppress("unused") private val secretKeyRepository: KeyStoreSecretKeyRepository,
    @Suppress("unused") private val encryptionDecryptionService: AESEncryptionDecryptionService,
    private val lockScreenStore: PreferencesLockScreenStore,
) {
    /** Told when a PIN code was created, verified or deleted. */
    interface Callback {
        fun onPinCodeVerified() = Unit

        fun onPinCodeCreated() = Unit

        fun onPinCodeRemoved() = Unit
    }

    private val callbacks = CopyOnWriteArrayList<Callback>()

    fun addCallback(callback: Callback) {
        callbacks.add(callback)
    }

    fun removeCallback(callback: Callback) {
        callbacks.remove(callback)
    }

    fun hasPinCode(): Flow<Boolean> = lockScreenStore.hasPinCode()

    suspend fun createPinCode(pinCode: String) {
        val salt = ByteArray(SALT_SIZE).also { SecureRandom().nextBytes(it) }
        lockScreenStore.saveEncryptedPinCode(encoder.encodeToString(salt) + ":" + encoder.encodeToString(hash(pinCode, salt)))
        lockScreenStore.setRemainingPinCodeAttemptsNumber(null)
        callbacks.forEach { it.onPinCodeCreated() }
    }

    /** True when [pinCode] is the stored one; a wrong one uses up an attempt. */
    suspend fun verifyPinCode(pinCode: String): Boolean {
        val stored = lockScreenStore.getEncryptedCode() ?: return false
        val (salt, expected) = stored.split(':').takeIf { it.size == 2 }?.map { decoder.decode(it) } ?: return false
        val isValid = MessageDigest.isEqual(hash(pinCode, salt), expected)
        if (isValid) {
            lockScreenStore.setRemainingPinCodeAttemptsNumber(null)
            callbacks.forEach { it.onPinCodeVerified() }
        } else {
            lockScreenStore.setRemainingPinCodeAttemptsNumber(getRemainingPinCodeAttemptsNumber() - 1)
        }
        return isValid
    }

    suspend fun getRemainingPinCodeAttemptsNumber(): Int = lockScreenStore.getRemainingPinCodeAttemptsNumber() ?: MAX_ATTEMPTS

    suspend fun deletePinCode() {
        lockScreenStore.deleteEncryptedPinCode()
        callbacks.forEach { it.onPinCodeRemoved() }
    }

    private fun hash(pinCode: String, salt: ByteArray): ByteArray {
        val spec = PBEKeySpec(pinCode.toCharArray(), salt, ITERATIONS, KEY_LENGTH)
        return SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(spec).encoded
    }

    companion object {
        const val MAX_ATTEMPTS = 3
        private const val SALT_SIZE = 16
        private const val ITERATIONS = 10_000
        private const val KEY_LENGTH = 256
        private val encoder = Base64.getEncoder()
        private val decoder = Base64.getDecoder()
    }
}
