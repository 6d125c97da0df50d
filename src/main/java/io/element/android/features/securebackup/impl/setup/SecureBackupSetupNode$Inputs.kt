package io.element.android.features.securebackup.impl.setup

import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.matrix.impl.encryption.RustEncryptionService

/**
 * The inputs of [SecureBackupSetupNode] (a class of its own under the binary name the node
 * factories name it by): a first setup or a change of the key, and the session's encryption.
 */
data class `SecureBackupSetupNode$Inputs`(val isChangeRecoveryKey: Boolean, val encryptionService: RustEncryptionService) : NodeInputs
