package io.element.android.libraries.architecture

import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin

/**
 * Builds a node of one type from its build context and plugins.
 */
interface AssistedNodeFactory<NODE : Node> {
    fun create(buildContext: BuildContext, plugins: List<Plugin>): NODE
}
