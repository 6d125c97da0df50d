/*
 * Builds the user profile flow as a child of a given parent node, handing it the user to show and
 * the caller's callback as plugins; the graph's factory makes a new entry point on each invoke.
 */
package io.element.android.features.userprofile.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.userprofile.impl.root.UserProfileNode
import io.element.android.libraries.architecture.createNode
import io.element.android.libraries.matrix.api.core.UserId

/** Opens the profile of [UserId] ([UserProfileFlowNode]) under [parentNode]. */
class DefaultUserProfileEntryPoint {
    /**
     * The inputs and the callback go in as the plugin list, where the flow node and its root node
     * look them up by type.
     */
    fun createNode(parentNode: Node, buildContext: BuildContext, userId: UserId, callback: UserProfileFlowNode.Callback): Node =
        parentNode.createNode<UserProfileFlowNode>(buildContext, listOf(UserProfileNode.Inputs(userId), callback))

    /** The graph's factory of the entry point. */
    class MetroFactory : Factory<DefaultUserProfileEntryPoint> {
        override fun invoke() = DefaultUserProfileEntryPoint()
    }
}
