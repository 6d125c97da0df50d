/*
 * Builds an ElementCallScreenEventHandler on a started controller, with plain mutable states
 * standing for the screen's UI state. It checks that turning the camera on without permission asks
 * for it, and that the developer options sheet stays closed outside developer mode. It also checks
 * that chrome hidden by scrolling returns once scrolling has been idle for the return delay.
 */
package io.element.android.call.ui

import androidx.compose.runtime.mutableStateOf
import io.element.android.call.impl.RecordingBackend
import io.element.android.call.impl.controller
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.test.TestScope
import kotlinx.coroutines.test.advanceTimeBy
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ElementCallScreenEventHandlerTest {
    /**
     * Counts calls to the first CallPermissions callback, which the camera toggle is expected to
     * trigger; the other callbacks do nothing.
     */
    private var cameraRequests = 0
    private val navigator = object : ElementCallNavigator {
        override val permissions = CallPermissions({ cameraRequests++ }, {}, mutableStateOf(false), {})
        override fun onMinimize() = Unit
        override fun onOpenAppSettings() = Unit
    }
    private val settingsSheet = mutableStateOf<ElementCallSettingsSheet?>(null)
    private val stageChrome = mutableStateOf(ElementCallChromeVisibility())

    /**
     * The handler is built as a TestScope extension so it can run the start work and use
     * backgroundScope for chrome jobs. The controller is started first so that the current state
     * passed in is not null.
     */
    private fun TestScope.handler(): ElementCallScreenEventHandler {
        val controller = controller(RecordingBackend())
        controller.start()
        runCurrent()
        return ElementCallScreenEventHandler(
            controller = controller,
            current = controller.state.value,
            navigator = navigator,
            heroes = arrayListOf(),
            spotlightMemory = CallSpotlightMemory(),
            pendingTap = JobRef(),
            isRinging = false,
            pendingReturn = JobRef(),
            chromeScope = backgroundScope,
            settingsSheet = settingsSheet,
            fullscreenTileId = mutableStateOf(null),
            isFullscreenChromeVisible = mutableStateOf(false),
            stageChrome = stageChrome,
            presentedSheet = mutableStateOf(null),
        )
    }

    @Test
    fun `turning the camera on without its permission asks for the permission`() = runTest {
        handler().invoke(ElementCallScreenEvent.ToggleCamera)
        // A freshly started call has no camera permission, so one toggle makes exactly one
        // request.
        assertEquals(1, cameraRequests)
    }

    @Test
    fun `the developer options need developer mode`() = runTest {
        val handler = handler()
        handler(ElementCallScreenEvent.ShowSettingsSheet(ElementCallSettingsSheet.DEVELOPER_OPTIONS))
        // Developer mode is never turned on here, so the request is ignored and no sheet is set.
        assertNull(settingsSheet.value)
    }

    @Test
    fun `chrome hidden by scrolling comes back once scrolling stays idle`() = runTest {
        val handler = handler()
        handler(StageChromeEvent.UserScrolled(towardEnd = true))
        assertEquals(ElementCallChromeVisibility.Reason.SCROLL, stageChrome.value.hiddenBy)

        handler(StageChromeEvent.ScrollIdle)
        // Worked example: for a delay D, at D minus 1 ms the chrome is still hidden, and after 2
        // ms more (D plus 1) it returns.
        advanceTimeBy(CHROME_RETURN_DELAY_MS - 1)
        runCurrent()
        assertEquals(ElementCallChromeVisibility.Reason.SCROLL, stageChrome.value.hiddenBy)
        advanceTimeBy(2)
        runCurrent()
        assertNull(stageChrome.value.hiddenBy)
    }
}
