/*
 * Connects lock screen state to MainActivity. run shows the lock flow while the activity is
 * resumed. observeRecentsScreenshot turns off recents screenshots whenever the lock screen should
 * be displayed or screenshots should be hidden.
 */
package io.element.android.x

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import io.element.android.features.lockscreen.impl.DefaultLockScreenEntryPoint
import io.element.android.features.lockscreen.impl.DefaultLockScreenService
import kotlinx.coroutines.flow.combine

internal class LockManagementSetup(
    private val activity: MainActivity,
    private val lockScreenEntryPoint: DefaultLockScreenEntryPoint,
    private val lockScreenService: DefaultLockScreenService,
) {
    suspend fun run() {
        // Collection stops when the activity falls below RESUMED and restarts on the next resume,
        // so the lock state is checked again each time.
        activity.repeatOnLifecycle(Lifecycle.State.RESUMED) {
            lockScreenService.lockState.collect(LockManagementCollector(activity))
        }
    }

    suspend fun observeRecentsScreenshot() {
        val combinedLockFlow = combine(
            lockScreenService.shouldBeDisplayedFlow(),
            lockScreenService.lockDuringScreenshotsFlow(),
        ) { backgrounded, lockDuringScreenshots ->
            LockStateCombiner()(backgrounded, lockDuringScreenshots)
        }
        combinedLockFlow.collect(RecentsScreenshotCollector(activity))
    }
}
