/*
 * Lets the graphs create DependenciesFlowNode through the common AssistedNodeFactory type; Impl
 * forwards the build context and plugins unchanged to the node's MetroFactory, which calls the
 * constructor.
 */
package io.element.android.features.licenses.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.architecture.AssistedNodeFactory

/** The node factory the graphs hold for [DependenciesFlowNode]. */
interface DependenciesFlowNodeAssistedFactory : AssistedNodeFactory<DependenciesFlowNode> {
    class Impl(private val delegateFactory: DependenciesFlowNode.MetroFactory) : DependenciesFlowNodeAssistedFactory {
        override fun create(buildContext: BuildContext, plugins: List<Plugin>): DependenciesFlowNode =
            delegateFactory.newInstance(buildContext, plugins)
    }
}
