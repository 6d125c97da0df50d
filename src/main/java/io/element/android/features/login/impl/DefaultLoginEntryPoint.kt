package io.element.android.features.login.impl

import dev.zacsweers.metro.internal.Factory
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.libraries.architecture.createNode

/** Opens the sign-in flow. */
class DefaultLoginEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext): Node {
        return parentNode.createNode<LoginFlowNode>(buildContext)
    }

    /** Shared factory of the sign-in bindings that need nothing: 0 is this entry point; the others are not written yet. */
    class MetroFactory(private val classId: Int) : Factory<Any> {
        override fun invoke(): Any = when (classId) {
            0 -> DefaultLoginEntryPoint()
            else -> error("No binding of class id $classId is written yet")
        }
    }
}
