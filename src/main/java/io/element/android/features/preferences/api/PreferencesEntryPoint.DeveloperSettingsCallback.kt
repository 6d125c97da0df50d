/*
 * Declares no members; it only narrows Appyx's Plugin to a named callback type.
 */
package io.element.android.features.preferences.api

import com.bumble.appyx.core.plugin.Plugin

interface DeveloperSettingsCallback : Plugin
