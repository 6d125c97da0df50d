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
        client.server.changed()
    }

    /** Creates a recovery key for the account and returns it. */
    fun enableRecovery(waitForBackupsToUpload: Boolean): String = enableRecovery(waitForBackupsToUpload, null)

    /** Creates a recovery key for the account, also unlocked by [passphrase] when one is given, and returns it. */
    fun enableRecovery(waitForBackupsToUpload: Boolean, passphrase: String?): String {
        val bytes = ByteArray(32).also { SecureRandom().nextBytes(it) }
        val key = Base58.encode(bytes).chunked(4).joinToString(" ")
        client.account().apply {
            recoveryKey = key
            recoveryPassphrase = passphrase
            backupEnabled = true
        }
        client.server.changed()
        return key
    }

    fun disableRecovery() {
        client.account().apply {
            recoveryKey = null
            recoveryPassphrase = null
            backupEnabled = false
        }
        client.server.changed()
    }

    /** Recovers with the key (spaces ignored) or the passphrase; a wrong one is refused. */
    fun recover(recoveryKey: String) {
        val expected = client.account().recoveryKey ?: throw RecoveryException.BackupExistsOnServer("no recovery set up")
        val isPassphrase = client.account().recoveryPassphrase?.let { it == recoveryKey } ?: false
        if (!isPassphrase && expected.replace(" ", "") != recoveryKey.replace(" ", "")) throw RecoveryException.SecretStorage("invalid recovery key")
        client.getSessionVerificationController().markVerified()
    }

    /**
     * Replaces the account's cryptographic identity with a new one made by this device, after the
     * account [password] is checked (a wrong one is refused): the recovery key and its passphrase
     * and the key backup are dropped, every other device loses its verification, and this device
     * is the only verified one.
     */
    fun resetIdentity(password: String) {
        val account = client.account()
        if (account.password != password) throw ClientException.MatrixApi(ErrorKind.Forbidden, "M_FORBIDDEN", "Invalid password")
        account.recoveryKey = null
        account.recoveryPassphrase = null
        account.backupEnabled = false
        account.verifiedDevices.clear()
        client.getSessionVerificationController().markVerified()
        client.server.changed()
    }

    /** Whether a key backup of the account is kept on the server. */
    fun backupExistsOnServer(): Boolean = client.account().backupEnabled

    /** Calls the listener with the backup state now and after every change on the server. */
    fun backupStateListener(listener: BackupStateListener): TaskHandle {
        listener.onUpdate(backupState())
        return client.server.observe { runCatching { backupState() }.onSuccess { listener.onUpdate(it) } }
    }

    /** Calls the listener with the recovery state now and after every change on the server. */
    fun recoveryStateListener(listener: RecoveryStateListener): TaskHandle {
        listener.onUpdate(recoveryState())
        return client.server.observe { runCatching { recoveryState() }.onSuccess { listener.onUpdate(it) } }
    }

    /**
     * The cryptographic identity of a user: one exists once the user has a verified device or has
     * set up recovery; null otherwise (or for an unknown user).
     */
    fun userIdentity(userId: String, fallbackToServer: Boolean): UserIdentity? {
        client.current()
        val account = client.server.findAccount(userId) ?: return null
        if (account.verifiedDevices.isEmpty() && account.recoveryKey == null) return null
        val ownVerified = client.getSessionVerificationController().verificationState() == VerificationState.VERIFIED
        return UserIdentity(userId, isVerified = ownVerified && account.verifiedDevices.isNotEmpty())
    }

    override fun destroy() = Unit

    override fun close() = destroy()
}

class UserIdentity internal constructor(val userId: String, private val isVerified: Boolean) {
    fun isVerified(): Boolean = isVerified
}

interface BackupStateListener {
    fun onUpdate(status: BackupState)
}

interface RecoveryStateListener {
    fun onUpdate(status: RecoveryState)
}

sealed class RecoveryException(message: String) : Exception(message) {
    class SecretStorage(val errorMessage: String) : RecoveryException(errorMessage)

    class BackupExistsOnServer(val errorMessage: String) : RecoveryException(errorMessage)
}
