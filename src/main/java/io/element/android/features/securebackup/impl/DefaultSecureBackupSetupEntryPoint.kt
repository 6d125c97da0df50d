package io.element.android.features.securebackup.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.features.securebackup.impl.generate.SecureBackupGenerateKeyNode
import io.element.android.libraries.architecture.createNode

/** Opens the setting up of recovery: a new recovery key, which replaces the old one when [isChangeRecoveryKey]. */
class DefaultSecureBackupSetupEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext, isChangeRecoveryKey: Boolean): Node =
        parentNode.createNode<SecureBackupGenerateKeyNode>(buildContext, listOf(SecureBackupGenerateKeyNode.Inputs(isChangeRecoveryKey)))
}
