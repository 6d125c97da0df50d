package io.element.android.features.preferences.impl

import com.bumble.appyx.core.plugin.Plugin

/** What the settings screens ask of the settings flow. */
interface PreferencesCallback : Plugin {
    fun onDone()
    fun navigateToBlockedUsers()
    fun navigateToMediaSettings()
}
