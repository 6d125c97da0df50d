package io.element.android.features.lockscreen.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import io.element.android.features.lockscreen.impl.device.DeviceUnlockNode
import io.element.android.libraries.architecture.createNode

/** Opens the check of the device's owner ([DeviceUnlockNode]); [callback] is told once it passed. */
class DefaultDeviceUnlockEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext, callback: DeviceUnlockNode.Callback): Node =
        parentNode.createNode<DeviceUnlockNode>(buildContext, listOf(callback))
}
