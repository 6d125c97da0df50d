package io.element.android.appnav

import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.navmodel.backstack.operation.pop
import io.element.android.features.linknewdevice.impl.LinkNewDeviceFlowNode

/*
 * The callbacks by which a flow reaches the one that opened it, as the first commit's merged
 * navigation (`HomeFlowNode$rootNode$1$3$1`) walks them: `LoggedInFlowNode.callback.this$0.callback.this$0`
 * is the root flow, `LinkNewDeviceFlowNode.callback.this$0` the logged-in flow.
 */

/** The root's callback of the session's scope flow it shows. */
class `RootFlowNode$resolve$callback$1`(@JvmField val `this$0`: RootFlowNode) : Plugin

/** The session's scope flow's callback of the logged-in flow. */
class `LoggedInAppScopeFlowNode$resolve$callback$1`(@JvmField val `this$0`: LoggedInAppScopeFlowNode) : Plugin

/** The logged-in flow's callback of the link-new-device flow: once over, the flow is left. */
class `LoggedInFlowNode$resolve$callback$3`(@JvmField val `this$0`: LoggedInFlowNode) : LinkNewDeviceFlowNode.Callback {
    override fun onDone() = `this$0`.backstack.pop()
}
