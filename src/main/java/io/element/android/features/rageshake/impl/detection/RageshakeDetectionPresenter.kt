/*
 * Drives shake detection from the rageshake settings and the screen's start and stop events, and
 * steps the prompt through listening, asking the UI for a screenshot, then showing the dialog.
 * Detection runs only while isStarted holds. A shake sets takeScreenshot, which stops detection.
 * The UI answers with ProcessScreenshot, and then showDialog keeps detection off until the dialog
 * is dismissed or disabled. The settings presenter is presented inside this one, and its state and
 * event sink are passed through.
 */
package io.element.android.features.rageshake.impl.detection

import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import io.element.android.features.rageshake.api.detection.RageshakeDetectionEvent
import io.element.android.features.rageshake.api.detection.RageshakeDetectionState
import io.element.android.features.rageshake.api.preferences.RageshakePreferencesEvents
import io.element.android.features.rageshake.api.preferences.RageshakePreferencesState
import io.element.android.features.rageshake.impl.rageshake.DefaultRageShake
import io.element.android.features.rageshake.impl.screenshot.DefaultScreenshotHolder
import io.element.android.libraries.architecture.Presenter

/**
 * Listens for shakes while rageshake is enabled and supported and the screen is in front, and then shows the prompt that leads
 * to a bug report, once the screen was taken for it; "disable" turns the setting off.
 */
class RageshakeDetectionPresenter(
    private val screenshotHolder: DefaultScreenshotHolder,
    private val rageShake: DefaultRageShake,
    private val preferencesPresenter: Presenter<RageshakePreferencesState>,
) : Presenter<RageshakeDetectionState> {
    @Composable
    override fun present(): RageshakeDetectionState {
        val preferencesState = preferencesPresenter.present()
        var showDialog by remember { mutableStateOf(false) }
        var isResumed by remember { mutableStateOf(false) }
        var takeScreenshot by remember { mutableStateOf(false) }
        // Every flag that blocks detection is checked here: it stays off while the dialog or a
        // pending screenshot is up, so a second shake cannot stack another prompt. Example:
        // enabled, supported, resumed, no dialog and no screenshot gives true; a shake then flips
        // it to false.
        val isStarted = preferencesState.isEnabled && preferencesState.isSupported && !showDialog && !takeScreenshot && isResumed

        // Keyed on isStarted and sensitivity: a change to either disposes the previous effect,
        // which stops the sensor, then starts it again with the new value if detection should run.
        // stop returns early when nothing was started.
        DisposableEffect(isStarted, preferencesState.sensitivity) {
            if (isStarted) {
                // The interceptor only sets state; the recomposition that follows turns isStarted
                // false, and the effect's dispose stops the sensor.
                rageShake.setInterceptor { takeScreenshot = true }
                rageShake.start(preferencesState.sensitivity)
            }
            onDispose {
                rageShake.setInterceptor(null)
                rageShake.stop()
            }
        }

        fun handleEvent(event: RageshakeDetectionEvent) {
            when (event) {
                RageshakeDetectionEvent.Dismiss -> showDialog = false
                RageshakeDetectionEvent.Disable -> {
                    // Turns the stored setting off through the preferences presenter; isEnabled
                    // then becomes false, so detection stays off after the dialog closes.
                    preferencesState.eventSink(RageshakePreferencesEvents.SetIsEnabled(false))
                    showDialog = false
                }
                // These events track whether the screen is in front; isResumed begins false, so
                // nothing listens until StartDetection arrives.
                RageshakeDetectionEvent.StartDetection -> isResumed = true
                RageshakeDetectionEvent.StopDetection -> isResumed = false
                is RageshakeDetectionEvent.ProcessScreenshot -> {
                    // The old screenshot is deleted first, so a null bitmap leaves no stale file
                    // for the report.
                    screenshotHolder.reset()
                    event.bitmap?.let(screenshotHolder::writeBitmap)
                    takeScreenshot = false
                    // Clearing takeScreenshot and setting showDialog in the same step keeps
                    // isStarted false throughout.
                    showDialog = true
                }
            }
        }

        return RageshakeDetectionState(
            takeScreenshot = takeScreenshot,
            showDialog = showDialog,
            isStarted = isStarted,
            preferenceState = preferencesState,
            eventSink = ::handleEvent,
        )
    }
}
