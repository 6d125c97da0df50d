package io.element.android.libraries.matrix.impl.encryption

import com.fendetor.appyx.core.`FlowExtKt$withPrevious$1`
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import io.element.android.libraries.matrix.api.core.UserId
import io.element.android.libraries.matrix.api.encryption.BackupState
import io.element.android.libraries.matrix.api.encryption.RecoveryState
import io.element.android.libraries.matrix.api.encryption.identity.IdentityState
import io.element.android.libraries.matrix.api.sync.SyncState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import org.gallarel.rustcomponents.sdk.BackupStateListener
import org.gallarel.rustcomponents.sdk.Client
import org.gallarel.rustcomponents.sdk.RecoveryStateListener
import org.gallarel.rustcomponents.sdk.TaskHandle
import org.gallarel.rustcomponents.sdk.VerificationState
import org.gallarel.rustcomponents.sdk.BackupState as SdkBackupState
import org.gallarel.rustcomponents.sdk.RecoveryState as SdkRecoveryState

/**
 * Key backup, recovery and user identities of the session, over the SDK client's encryption.
 * The backup and recovery states follow the SDK's listeners until [destroy].
 */
class RustEncryptionService(
    client: Client,
    private val sessionDispatcher: CoroutineDispatcher,
    syncState: StateFlow<SyncState>,
    sessionCoroutineScope: CoroutineScope,
) {
    private val service = client.encryption()
    private val ownUserId = UserId(client.userId())

    private val backupStateFlow = MutableStateFlow(BackupState.WAITING_FOR_SYNC)

    /** The SDK's backup state while the sync runs, else [BackupState.WAITING_FOR_SYNC] (`FlowExtKt$withPrevious$1` 16). */
    @Suppress("UNCHECKED_CAST")
    val backupStateStateFlow: StateFlow<BackupState> =
        combine(backupStateFlow, syncState, `FlowExtKt$withPrevious$1`(3, null, 16) as suspend (BackupState, SyncState) -> BackupState)
            .stateIn(sessionCoroutineScope, SharingStarted.Eagerly, BackupState.WAITING_FOR_SYNC)

    private val recoveryStateFlow = MutableStateFlow(RecoveryState.WAITING_FOR_SYNC)

    /** The SDK's recovery state while the sync runs, else [RecoveryState.WAITING_FOR_SYNC] (`FlowExtKt$withPrevious$1` 17). */
    @Suppress("UNCHECKED_CAST")
    val recoveryStateStateFlow: StateFlow<RecoveryState> =
        combine(recoveryStateFlow, syncState, `FlowExtKt$withPrevious$1`(3, null, 17) as suspend (RecoveryState, SyncState) -> RecoveryState)
            .stateIn(sessionCoroutineScope, SharingStarted.Eagerly, RecoveryState.WAITING_FOR_SYNC)

    private val listeners: List<TaskHandle> = listOf(
        service.backupStateListener(object : BackupStateListener {
            override fun onUpdate(status: SdkBackupState) {
                backupStateFlow.value = BackupState.valueOf(status.name)
            }
        }),
        service.recoveryStateListener(object : RecoveryStateListener {
            override fun onUpdate(status: SdkRecoveryState) {
                recoveryStateFlow.value = RecoveryState.valueOf(status.name)
            }
        }),
    )

    suspend fun doesBackupExistOnServer(): Result<Boolean> = withContext(sessionDispatcher) {
        runCatching { service.backupExistsOnServer() }
    }

    /**
     * The identity state of [userId]; null when the user has no identity. [fallbackToServer]
     * allows asking the server when the identity is not known locally.
     */
    suspend fun getUserIdentity(userId: UserId, fallbackToServer: Boolean): Result<IdentityState?> = withContext(sessionDispatcher) {
        runCatching {
            service.userIdentity(userId.value, fallbackToServer)?.let { identity ->
                if (identity.isVerified()) IdentityState.Verified else IdentityState.Pinned
            }
        }
    }

    /**
     * Whether the account has an identity (a verified session or recovery) that this session can be verified with.
     * When the lookup fails, an identity is assumed.
     */
    suspend fun hasOwnIdentity(): Boolean = getUserIdentity(ownUserId, fallbackToServer = true).fold({ it != null }, { true })

    /** Sets up recovery (and key backup) for the account; gives the new recovery key, which replaces any earlier one. */
    suspend fun enableRecovery(): Result<String> = withContext(sessionDispatcher) {
        runCatching { service.enableRecovery(waitForBackupsToUpload = false) }
    }

    /**
     * Sets up recovery protected by [passphrase] too (the key still works); gives the new
     * recovery key, which replaces any earlier key and passphrase.
     */
    suspend fun enableRecovery(passphrase: String?): Result<String> = withContext(sessionDispatcher) {
        runCatching { service.enableRecovery(waitForBackupsToUpload = false, passphrase = passphrase) }
    }

    /** Whether this session is verified (trusted by the account's other sessions or by recovery). */
    suspend fun isDeviceVerified(): Boolean = withContext(sessionDispatcher) {
        service.verificationState() == VerificationState.VERIFIED
    }

    /** Turns recovery off and deletes the key backup of the account. */
    suspend fun disableRecovery(): Result<Unit> = withContext(sessionDispatcher) {
        runCatching { service.disableRecovery() }
    }

    /** Recovers the account's keys with [recoveryKey]; fails for a key that is not the account's. */
    suspend fun recover(recoveryKey: String): Result<Unit> = withContext(sessionDispatcher) {
        runCatching { service.recover(recoveryKey) }
    }

    /** Replaces the account's identity with a new one, the account password allowing it. */
    suspend fun resetIdentity(password: String): Result<Unit> = withContext(sessionDispatcher) {
        runCatching { service.resetIdentity(password) }
    }

    fun destroy() {
        listeners.forEach { it.cancel() }
    }
}
