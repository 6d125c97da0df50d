/*
 * Lays the current flow out under the minimised bar of a running call and, over both, shows at
 * most one prompt: the crash prompt if a crash was detected, otherwise the rageshake prompt. Shake
 * detection follows the screen's lifecycle through an observer that forwards each event to the
 * rageshake event sink. When the rageshake state asks for a screenshot, the root view is captured
 * and sent back before any prompt covers it. Both prompts send their reset or dismiss event before
 * opening the bug report. The call bar's controller comes from the application's call host, and
 * the bar is absent when no call is found.
 */
package io.element.android.appnav.root

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.rememberUpdatedState
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalView
import androidx.core.view.drawToBitmap
import io.element.android.call.impl.DefaultElementCallController
import io.element.android.call.ui.ElementCallActivity
import io.element.android.call.ui.ElementCallBar
import io.element.android.call.ui.ElementCallScreenExternalSyntheticLambda16
import io.element.android.call.ui.theme.LocalElementCallStyle
import io.element.android.features.callnative.impl.DefaultNativeCallScreenHost
import io.element.android.features.callnative.impl.rememberElementXCallStyle
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import io.element.android.features.rageshake.api.crash.CrashDetectionEvent
import io.element.android.features.rageshake.api.detection.RageshakeDetectionEvent
import ua.tubody.messenger.R

/**
 * Draws [content] (the current flow) and, over it, the crash prompt after a crash and the
 * rageshake prompt after a shake; both lead to the bug report through [onOpenBugReport].
 */
@Composable
fun RootView(
    state: RootState,
    onOpenBugReport: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable BoxScope.() -> Unit,
) {
    // The outer Box stacks the dialogs above the column that holds the call bar and the content.
    Box(modifier = modifier) {
        // The running call's minimised bar over the app.
        val callController = runningCallController()
        // The call bar sits on top. Because the content's Box has weight(1f), the content fills
        // the height the bar leaves, or the full height when there is no bar.
        Column(modifier = Modifier.fillMaxSize()) {
            if (callController != null) {
                CompositionLocalProvider(LocalElementCallStyle provides rememberElementXCallStyle()) { ElementCallBar(callController) }
            }
            Box(modifier = Modifier.weight(1f)) { content() }
        }
        val crashState = state.crashDetectionState
        val rageshakeState = state.rageshakeDetectionState
        // Shakes are detected while the screen is in front (resumed), the merged lifecycle handler's id 11.
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        // The observer is registered once per lifecycle, so it reads the sink through this holder
        // and always calls the latest eventSink without being removed and added again.
        val rageshakeSink = rememberUpdatedState(rageshakeState.eventSink)
        // Keyed on the lifecycle: if the owner changes, the observer leaves the old lifecycle and
        // joins the new one.
        DisposableEffect(lifecycle) {
            val handler = ElementCallScreenExternalSyntheticLambda16(11) { event: Any? -> rageshakeSink.value(event as RageshakeDetectionEvent) }
            val observer = LifecycleEventObserver { owner, event -> handler(owner, event) }
            lifecycle.addObserver(observer)
            onDispose { lifecycle.removeObserver(observer) }
        }
        // LaunchedEffect(Unit) runs once for as long as takeScreenshot stays true in the
        // composition. A failure to draw the view is sent on as a null screenshot.
        if (rageshakeState.takeScreenshot) {
            // The screen as it was shaken, before the prompt covers it.
            val view = LocalView.current
            LaunchedEffect(Unit) { rageshakeState.eventSink(RageshakeDetectionEvent.ProcessScreenshot(runCatching { view.rootView.drawToBitmap() }.getOrNull())) }
        }
        // The crash prompt takes precedence, and the rageshake prompt is only shown when no crash
        // is pending. Dismissing the crash prompt, cancelling it or reporting all send
        // ResetAppHasCrashed.
        if (crashState.crashDetected) {
            AlertDialog(
                onDismissRequest = { crashState.eventSink(CrashDetectionEvent.ResetAppHasCrashed) },
                text = { Text(stringResource(R.string.crash_detection_dialog_content, crashState.appName)) },
                confirmButton = {
                    TextButton(onClick = {
                        // The crash's data stays for the report, which forgets it once sent.
                        crashState.eventSink(CrashDetectionEvent.ResetAppHasCrashed)
                        onOpenBugReport()
                    }) { Text(stringResource(R.string.action_report_bug)) }
                },
                dismissButton = {
                    TextButton(onClick = { crashState.eventSink(CrashDetectionEvent.ResetAppHasCrashed) }) {
                        Text(stringResource(R.string.action_cancel))
                    }
                },
            )
        } else if (rageshakeState.showDialog) {
            // Dismissing the prompt and reporting both send Dismiss. Only the second button sends
            // Disable.
            AlertDialog(
                onDismissRequest = { rageshakeState.eventSink(RageshakeDetectionEvent.Dismiss) },
                text = { Text(stringResource(R.string.rageshake_detection_dialog_content)) },
                confirmButton = {
                    TextButton(onClick = {
                        rageshakeState.eventSink(RageshakeDetectionEvent.Dismiss)
                        onOpenBugReport()
                    }) { Text(stringResource(R.string.action_report_bug)) }
                },
                dismissButton = {
                    TextButton(onClick = { rageshakeState.eventSink(RageshakeDetectionEvent.Disable) }) {
                        Text(stringResource(R.string.action_disable))
                    }
                },
            )
        }
    }
}

/** The controller of the native call running on this device, as the app's call host knows it. */
@Composable
private fun runningCallController(): DefaultElementCallController? {
    // An application context that is not a HostProvider yields no host, and so no controller.
    val host = LocalContext.current.applicationContext as? ElementCallActivity.HostProvider
    // The stacks are looked up once per host. A host that is not a DefaultNativeCallScreenHost, or
    // one without controllers, returns null.
    val stacks = remember(host) { (host?.nativeCallScreenHost() as? DefaultNativeCallScreenHost)?.controllers?.stacks } ?: return null
    // The controller is taken from the first value of the collected map, so an empty map gives
    // null and no bar.
    return stacks.collectAsState().value.values.firstOrNull()?.controller
}
