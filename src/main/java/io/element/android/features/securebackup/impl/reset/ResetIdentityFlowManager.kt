package io.element.android.features.securebackup.impl.reset

import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Resets the account's cryptographic identity of the session: the account password allows the
 * reset, after which this device holds the new identity. [isResetDone] tells the screens once it
 * went through.
 */
class ResetIdentityFlowManager(
    private val encryptionService: RustEncryptionService,
) {
    private val resetDone = MutableStateFlow(false)
    val isResetDone: StateFlow<Boolean> = resetDone.asStateFlow()

    suspend fun reset(password: String): Result<Unit> =
        encryptionService.resetIdentity(password).onSuccess { resetDone.value = true }
}
