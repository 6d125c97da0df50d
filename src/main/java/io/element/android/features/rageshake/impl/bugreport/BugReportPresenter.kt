/*
 * Keeps the form's fields, the upload progress and its outcome in remembered Compose state and
 * rebuilds a BugReportState from them on each composition. Events from the view either change
 * single fields or start a send. The reporter answers through a listener that writes progress and
 * the final result back into the same state. The screenshot URI is read once and crash info is
 * collected as a flow; both decide what the form offers and what is attached.
 */
package io.element.android.features.rageshake.impl.bugreport

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.features.rageshake.impl.crash.PreferencesCrashDataStore
import io.element.android.features.rageshake.impl.reporter.BugReporterListener
import io.element.android.features.rageshake.impl.reporter.DefaultBugReporter
import io.element.android.features.rageshake.impl.screenshot.DefaultScreenshotHolder
import io.element.android.libraries.architecture.AsyncAction
import io.element.android.libraries.architecture.Presenter
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The bug report form: the description and what to attach (logs, the last crash, the screenshot
 * of the shake). Sending runs in the app's scope, so it goes on if the screen closes.
 */
class BugReportPresenter(
    private val bugReporter: DefaultBugReporter,
    private val crashDataStore: PreferencesCrashDataStore,
    private val screenshotHolder: DefaultScreenshotHolder,
    private val appCoroutineScope: CoroutineScope,
) : Presenter<BugReportState> {
    @Composable
    override fun present(): BugReportState {
        // Starts as an empty string, so hasCrashLogs is false and no crash logs are attached until
        // the store emits non-empty info.
        val crashInfo by remember { crashDataStore.crashInfo() }.collectAsState(initial = "")
        // Read once for as long as the presenter stays composed; a screenshot taken later is not
        // picked up until it leaves and re-enters composition.
        val screenshotUri = remember { screenshotHolder.getFileUri() }
        var description by remember { mutableStateOf("") }
        var ghIssueNumber by remember { mutableStateOf<Int?>(null) }
        var sendLogs by remember { mutableStateOf(true) }
        var sendCrashLogs by remember { mutableStateOf(true) }
        var sendScreenshot by remember { mutableStateOf(true) }
        var canContact by remember { mutableStateOf(false) }
        // Fraction from 0 to 1: onProgress(45) stores 0.45.
        var progress by remember { mutableFloatStateOf(0f) }
        var sending by remember { mutableStateOf<AsyncAction<Unit>>(AsyncAction.Uninitialized) }

        // Remembered so that every send gets the same listener, whose writes land in this
        // composition's state.
        val listener = remember {
            object : BugReporterListener {
                override fun onProgress(percent: Int) {
                    progress = percent / 100f
                }

                /**
                 * Cancelling returns to Uninitialized, so the form can be sent again and no error
                 * is shown.
                 */
                override fun onUploadCancelled() {
                    sending = AsyncAction.Uninitialized
                }

                /**
                 * A null reason yields an Exception with a null message; the view only checks for
                 * Failure.
                 */
                override fun onUploadFailed(reason: String?) {
                    sending = AsyncAction.Failure(Exception(reason))
                }

                override fun onUploadSucceed() {
                    sending = AsyncAction.Success(Unit)
                }
            }
        }

        fun handleEvent(event: BugReportEvent) {
            when (event) {
                is BugReportEvent.SetDescription -> description = event.description
                is BugReportEvent.SetGhIssueNumber -> ghIssueNumber = event.number
                is BugReportEvent.SetSendLog -> sendLogs = event.sendLog
                is BugReportEvent.SetSendCrashLog -> sendCrashLogs = event.sendCrashLog
                is BugReportEvent.SetSendScreenshot -> sendScreenshot = event.sendScreenshot
                is BugReportEvent.SetCanContact -> canContact = event.canContact
                // Ignored while a send is Loading, so repeated taps start only one upload.
                BugReportEvent.SendBugReport -> if (sending !is AsyncAction.Loading) {
                    sending = AsyncAction.Loading
                    // The flags are captured when the send starts. Crash logs and the screenshot
                    // are attached only when both chosen and present: sendScreenshot true with a
                    // null URI sends no screenshot. The description is sent trimmed.
                    appCoroutineScope.launch {
                        bugReporter.sendBugReport(
                            withDevicesLogs = sendLogs,
                            withCrashLogs = sendCrashLogs && crashInfo.isNotEmpty(),
                            withScreenshot = sendScreenshot && screenshotUri != null,
                            problemDescription = description.trim(),
                            canContact = canContact,
                            listener = listener,
                            ghIssueNumber = ghIssueNumber,
                        )
                    }
                }
                // Dismissing the error returns to Uninitialized; the field values are kept, so the
                // user can send again.
                BugReportEvent.ClearError -> sending = AsyncAction.Uninitialized
            }
        }

        return BugReportState(
            description = description,
            ghIssueNumber = ghIssueNumber,
            sendLogs = sendLogs,
            sendCrashLogs = sendCrashLogs,
            sendScreenshot = sendScreenshot,
            canContact = canContact,
            hasCrashLogs = crashInfo.isNotEmpty(),
            screenshotUri = screenshotUri,
            sendingProgress = progress,
            sending = sending,
            eventSink = ::handleEvent,
        )
    }
}
