package io.element.android.features.analytics.impl

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.libraries.architecture.createNode

/** Opens the analytics opt-in screen; [callback] hears when the user answered. */
class DefaultAnalyticsEntryPoint {
    fun createNode(parentNode: Node, buildContext: BuildContext, callback: AnalyticsOptInNode.Callback): Node {
        return parentNode.createNode<AnalyticsOptInNode>(buildContext, listOf<Plugin>(callback))
    }
}
