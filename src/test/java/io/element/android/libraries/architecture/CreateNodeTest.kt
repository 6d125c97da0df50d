/*
 * Checks createNode, which builds a child node through the factory registered for its class in a
 * NodeFactoriesBindings. The parent node carries those bindings as one of its plugins. The factory
 * receives the build context and the plugins given to createNode, and a class missing from the map
 * ends in an IllegalStateException.
 */
package io.element.android.libraries.architecture

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import kotlin.reflect.KClass

@RunWith(RobolectricTestRunner::class)
class CreateNodeTest {
    /**
     * Passes the plugins straight to Node so the test can read back exactly what the factory was
     * given.
     */
    class ScreenNode(buildContext: BuildContext, plugins: List<Plugin>) : Node(buildContext, plugins = plugins)

    /**
     * Implements both interfaces so the bindings can sit in a node's plugin list, which is where
     * createNode finds them.
     */
    private class Graph(private val factories: Map<KClass<*>, Any>) : NodeFactoriesBindings, Plugin {
        override fun nodeFactories() = factories
    }

    @Test
    fun `a child node is built by the factory of the graph its parent carries, with the plugins given`() {
        val callback = object : Plugin {}
        val factory = object : AssistedNodeFactory<ScreenNode> {
            override fun create(buildContext: BuildContext, plugins: List<Plugin>) = ScreenNode(buildContext, plugins)
        }
        val parent = Node(BuildContext.root(null), plugins = listOf(Graph(mapOf(ScreenNode::class to factory))))
        val child = parent.createNode<ScreenNode>(BuildContext.root(null), listOf(callback))
        // single also proves that the parent's Graph plugin is not handed on to the child.
        assertSame(callback, child.plugins.single())
    }

    @Test
    fun `a node no graph knows cannot be created`() {
        val parent = Node(BuildContext.root(null), plugins = listOf(Graph(emptyMap())))
        // With an empty map no factory matches ScreenNode.
        assertThrows(IllegalStateException::class.java) { parent.createNode<ScreenNode>(BuildContext.root(null)) }
    }
}
