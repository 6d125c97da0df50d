package io.element.android.features.preferences.impl

import com.bumble.appyx.core.plugin.Plugin

/** The push history screen's callback, given by [PreferencesFlowNode.resolve]: done goes back. */
class `PreferencesFlowNode$resolve$3`(private val node: PreferencesFlowNode) : Plugin {
    fun onDone() = node.navigateBack()
}
