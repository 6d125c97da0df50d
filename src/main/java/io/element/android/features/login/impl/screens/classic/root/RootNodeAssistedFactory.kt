package io.element.android.features.login.impl.screens.classic.root

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.licenses.impl.details.DependenciesDetailsNode
import io.element.android.features.linknewdevice.impl.screens.confirmation.CodeConfirmationNode
import io.element.android.features.linknewdevice.impl.screens.error.ErrorNode
import io.element.android.libraries.architecture.AssistedNodeFactory

/**
 * The assisted factory of nodes that need nothing from the graph. [Impl]'s class id picks the node:
 * 0 builds the previous app's account screen ([RootNode]), 1 a library's licence details, 2 and 3
 * the link-new-device flow's check code and error screens; the
 * delegate carries nothing it reads.
 */
object RootNodeAssistedFactory {
    class Impl(
        @JvmField val classId: Int,
        @JvmField val delegateFactory: Any,
    ) : AssistedNodeFactory<Node> {
        override fun create(buildContext: BuildContext, plugins: List<Plugin>): Node = when (classId) {
            0 -> RootNode(buildContext, plugins)
            2 -> CodeConfirmationNode(buildContext, plugins)
            3 -> ErrorNode(buildContext, plugins)
            else -> DependenciesDetailsNode(buildContext, plugins)
        }
    }
}
