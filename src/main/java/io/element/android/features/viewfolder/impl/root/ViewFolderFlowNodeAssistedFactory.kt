/*
 * Gives the graph a factory for the folder flow node that passes the build context and plugins
 * straight to the node's MetroFactory.
 */
package io.element.android.features.viewfolder.impl.root

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.architecture.AssistedNodeFactory

/** The node factory the graphs hold for [ViewFolderFlowNode]. */
interface ViewFolderFlowNodeAssistedFactory : AssistedNodeFactory<ViewFolderFlowNode> {
    class Impl(private val delegateFactory: ViewFolderFlowNode.MetroFactory) : ViewFolderFlowNodeAssistedFactory {
        /**
         * Nothing is added or checked on the way through.
         */
        override fun create(buildContext: BuildContext, plugins: List<Plugin>): ViewFolderFlowNode =
            delegateFactory.newInstance(buildContext, plugins)
    }
}
