/*
 * Builds the settings flow node for a parent so that it starts at the requested screen.
 */
package io.element.android.features.preferences.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.features.preferences.api.PreferencesEntryPoint
import io.element.android.libraries.architecture.createNode

/** Opens the settings flow at the given target. */
class DefaultPreferencesEntryPoint : PreferencesEntryPoint {
    fun createNode(
        parentNode: Node,
        buildContext: BuildContext,
        initialTarget: PreferencesEntryPoint.InitialTarget,
        callback: PreferencesFlowNode.Callback,
    ): Node {
        // The target travels as a PreferencesFlowNode.Inputs plugin, from which the flow's back
        // stack takes its first screen; the callback goes in as a plugin as well.
        return parentNode.createNode<PreferencesFlowNode>(
            buildContext,
            listOf(PreferencesFlowNode.Inputs(initialTarget), callback),
        )
    }
}
