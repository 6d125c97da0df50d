// Stand-in for the chat SDK's encryption service: key backup and recovery of the account, kept on
// the in-memory homeserver (the recovery key is a random Base58 key).
package org.gallarel.rustcomponents.sdk

import java.security.SecureRandom

class Encryption internal constructor(private val client: Client) : Disposable, AutoCloseable {
    fun backupState(): BackupState = if (client.account().backupEnabled) BackupState.ENABLED else BackupState.UNKNOWN

    fun recoveryState(): RecoveryState = if (client.account().recoveryKey != null) RecoveryState.ENABLED else RecoveryState.DISABLED

    fun verificationState(): VerificationState = client.getSessionVerificationController().verificationState()

    fun enableBackups() {
        client.account().backupEnabled = true
    }

    /** Creates a recovery key for the account and returns it. */
    fun enableRecovery(waitForBackupsToUpload: Boolean): String {
        val bytes = ByteArray(32).also { SecureRandom().nextBytes(it) }
        val key = Base58.encode(bytes).chunked(4).joinToString(" ")
        client.account().apply {
            recoveryKey = key
            backupEnabled = true
        }
        return key
    }

    fun disableRecovery() {
        client.account().apply {
            recoveryKey = null
            backupEnabled = false
        }
    }

    /** Recovers with the key (spaces ignored); a wrong key is refused. */
    fun recover(recoveryKey: String) {
        val expected = client.account().recoveryKey ?: throw RecoveryException.BackupExistsOnServer("no recovery set up")
        if (expected.replace(" ", "") != recoveryKey.replace(" ", "")) throw RecoveryException.SecretStorage("invalid recovery key")
        client.getSessionVerificationController().markVerified()
    }

    override fun destroy() = Unit

    override fun close() = destroy()
}

sealed class RecoveryException(message: String) : Exception(message) {
    class SecretStorage(val errorMessage: String) : RecoveryException(errorMessage)

    class BackupExistsOnServer(val errorMessage: String) : RecoveryException(errorMessage)
}
