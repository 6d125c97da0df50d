/*
 * Declares an Appyx plugin that holds a PreferencesFlowNode and overrides nothing itself.
 */
package io.element.android.features.preferences.impl

import com.bumble.appyx.core.plugin.Plugin

class PrivacyCallbackPlugin(
    private val node: PreferencesFlowNode,
) : Plugin
