package io.element.android.features.securebackup.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.createNode

/** Opens the entering of the recovery key, to read the encrypted messages on this device. */
class DefaultSecureBackupRecoveryKeyEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext): Node = parentNode.createNode<SecureBackupFlowNode>(
        buildContext,
        listOf(SecureBackupFlowNode.Inputs(SecureBackupFlowNode.NavTarget.EnterRecoveryKey)),
    )
}
