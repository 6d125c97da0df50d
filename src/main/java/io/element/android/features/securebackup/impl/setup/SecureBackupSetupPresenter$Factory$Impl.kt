package io.element.android.features.securebackup.impl.setup

import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService

/**
 * The graph's [SecureBackupSetupPresenter.Factory] (it needs nothing), a class of its own under the
 * binary name the node factories name it by.
 */
class `SecureBackupSetupPresenter$Factory$Impl` : SecureBackupSetupPresenter.Factory {
    override fun create(isChangeRecoveryKey: Boolean, encryptionService: RustEncryptionService) =
        SecureBackupSetupPresenter(isChangeRecoveryKey, encryptionService)
}
