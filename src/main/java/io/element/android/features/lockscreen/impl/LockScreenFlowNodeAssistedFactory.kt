/*
 * Gives graphs a LockScreenFlowNode factory that forwards each call's build context and plugins to
 * the node's MetroFactory, which builds a new node every time.
 */
package io.element.android.features.lockscreen.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.architecture.AssistedNodeFactory

/** The node factory the graphs hold for [LockScreenFlowNode]. */
interface LockScreenFlowNodeAssistedFactory : AssistedNodeFactory<LockScreenFlowNode> {
    class Impl(private val delegateFactory: LockScreenFlowNode.MetroFactory) : LockScreenFlowNodeAssistedFactory {
        override fun create(buildContext: BuildContext, plugins: List<Plugin>): LockScreenFlowNode =
            delegateFactory.create(buildContext, plugins)
    }
}
