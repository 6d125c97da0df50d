package io.element.android.libraries.architecture

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

/**
 * Builds a child node of type [N] with the factory that the nearest graph knows for it: the graphs
 * are searched from this node up through its parents (a node that is a graph, or that carries one
 * among its plugins), so a screen inside a session or a room gets the factory of that graph.
 */
inline fun <reified N : Node> Node.createNode(buildContext: BuildContext, plugins: List<Plugin> = emptyList()): N =
    findNodeFactory(N::class.java).create(buildContext, plugins)

@Suppress("UNCHECKED_CAST")
fun <N : Node> Node.findNodeFactory(nodeClass: Class<N>): AssistedNodeFactory<N> {
    var node: Node? = this
    while (node != null) {
        val graphs = listOfNotNull(node as? NodeFactoriesBindings) + node.plugins.filterIsInstance<NodeFactoriesBindings>()
        for (graph in graphs) {
            val factory = graph.nodeFactories()[nodeClass.kotlin]
            if (factory != null) return factory as AssistedNodeFactory<N>
        }
        node = node.parent
    }
    error("No node factory for ${nodeClass.name} in the graphs above ${this::class.java.name}")
}
