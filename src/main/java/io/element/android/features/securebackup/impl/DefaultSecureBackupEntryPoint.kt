package io.element.android.features.securebackup.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.securebackup.impl.enter.SecureBackupEnterRecoveryKeyNode
import io.element.android.libraries.architecture.createNode

/** Opens the chat backup settings, or the screen [initialTarget] names ([callback] hears when the recovery key was entered). */
class DefaultSecureBackupEntryPoint {
    fun createNode(
        parentNode: Node,
        buildContext: BuildContext,
        initialTarget: SecureBackupFlowNode.NavTarget = SecureBackupFlowNode.NavTarget.Root,
        callback: SecureBackupEnterRecoveryKeyNode.Callback? = null,
    ): Node = parentNode.createNode<SecureBackupFlowNode>(buildContext, listOfNotNull(SecureBackupFlowNode.Inputs(initialTarget), callback))

    /** One factory for the three entry points: 0 this one, 1 the setup, 2 the recovery key. */
    class MetroFactory(private val classId: Int) : Factory<Any> {
        override fun invoke(): Any = when (classId) {
            // The session graph's own bindings (ids 60 and up).
            60 -> DefaultSecureBackupRecoveryKeyEntryPoint()
            0 -> DefaultSecureBackupEntryPoint()
            1 -> DefaultSecureBackupSetupEntryPoint()
            else -> DefaultSecureBackupRecoveryKeyEntryPoint()
        }
    }
}
