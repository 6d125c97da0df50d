package io.element.android.features.lockscreen.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import dev.zacsweers.metro.internal.Factory
import io.element.android.features.lockscreen.impl.settings.LockScreenSettingsFlowNode
import io.element.android.libraries.architecture.createNode

/**
 * Entry point of the lock screen feature, handed to the activity's lock management; from the
 * settings it opens the app lock settings (setting a PIN code up first when there is none).
 */
class DefaultLockScreenEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext): Node = parentNode.createNode<LockScreenSettingsFlowNode>(buildContext)

    /** The graph's factory of the entry point, which needs nothing: each call makes a new one. */
    class MetroFactory : Factory<DefaultLockScreenEntryPoint> {
        override fun invoke() = DefaultLockScreenEntryPoint()
    }
}
