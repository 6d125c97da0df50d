package io.element.android.call.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf

/**
 * Hooks that let tests observe the call stage.
 */
interface CallStageTestHooks {
    fun onLive(liveTo: String, phoneResting: Boolean)
}

/**
 * Defaults to null, so compositions without provided hooks skip reporting and no test callbacks
 * run.
 */
val LocalCallStageTestHooks = staticCompositionLocalOf<CallStageTestHooks?> { null }

/**
 * Reports the live state of the call stage to [LocalCallStageTestHooks], if hooks are provided.
 */
@Composable
fun ReportLiveToHooks(liveTo: String, phoneResting: Boolean) {
    val hooks = LocalCallStageTestHooks.current ?: return
    hooks.onLive(liveTo, phoneResting)
}
