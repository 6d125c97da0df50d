/*
 * Creates the show-location node with Params as its only plugin input; the node reads it back by
 * type.
 */
package io.element.android.features.location.impl.show

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.features.location.api.Location
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.architecture.createNode

/** Opens the location of a message on the map. */
class DefaultShowLocationEntryPoint {
    /**
     * description may be null; the screen then shows no caption.
     */
    data class Params(val location: Location, val description: String?) : NodeInputs

    fun createNode(parentNode: Node, buildContext: BuildContext, params: Params): Node =
        parentNode.createNode<ShowLocationNode>(buildContext, listOf(params))
}
