/*
 * Lets the graphs hand out CreateRoomFlowNode through the shared AssistedNodeFactory type. Impl
 * forwards every create call to the node's MetroFactory.
 */
package io.element.android.features.createroom.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.architecture.AssistedNodeFactory

/** The node factory the graphs hold for [CreateRoomFlowNode]. */
interface CreateRoomFlowNodeAssistedFactory : AssistedNodeFactory<CreateRoomFlowNode> {
    class Impl(private val delegateFactory: CreateRoomFlowNode.MetroFactory) : CreateRoomFlowNodeAssistedFactory {
        /**
         * Passes the build context and plugins on as given.
         */
        override fun create(buildContext: BuildContext, plugins: List<Plugin>): CreateRoomFlowNode =
            delegateFactory.newInstance(buildContext, plugins)
    }
}
