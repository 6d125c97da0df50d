package io.element.android.call.ui

import android.os.Looper
import androidx.compose.runtime.mutableStateOf
import io.element.android.call.impl.RecordingBackend
import io.element.android.call.impl.controller
import kotlinx.collections.immutable.persistentListOf
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ElementCallWindowCallbacksTest {
    @Test
    fun `the call window records the permission answers in the call's state`() = runTest {
        val controller = controller(RecordingBackend())
        controller.start()
        runCurrent()
        assertFalse(controller.state.value!!.isMicrophonePermissionGranted)

        ElementCallWindowLambda16(controller, 0).invoke(true)
        ElementCallWindowLambda16(controller, 1).invoke(true)
        runCurrent()
        assertTrue(controller.state.value!!.isMicrophonePermissionGranted)
        assertTrue(controller.state.value!!.isCameraPermissionGranted)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a settled hero page shows its hero, a page without one sends nothing`() = runBlocking {
        val events = mutableListOf<ElementCallScreenEvent>()
        val sink = mutableStateOf<(ElementCallScreenEvent) -> Unit>({ events += it })
        val collector = CallStageCollector(14, mutableStateOf(persistentListOf("a", "b")), sink)

        collector.emit(1)
        collector.emit(2)
        assertEquals(listOf<ElementCallScreenEvent>(ElementCallScreenEvent.ShowHero("b")), events)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
