/*
 * Forwards the privacy screen's requests to the flow node: the recovery key goes up to its parent,
 * and trusted devices becomes a screen push.
 */
package io.element.android.features.preferences.impl

import com.bumble.appyx.core.plugin.Plugin

/** The privacy screen's callback, given by [PreferencesFlowNode.resolve]. */
class `PreferencesFlowNode$resolve$privacyCallback$1`(private val node: PreferencesFlowNode) : Plugin {
    fun navigateToRecoveryKey() = node.navigateToRecoveryKey()

    fun navigateToTrustedDevices() = node.navigateToTrustedDevices()
}
