package io.element.android.libraries.architecture

import com.bumble.appyx.core.plugin.Plugin

/**
 * The inputs of a node, handed to it as a plugin.
 */
interface NodeInputs : Plugin
