/*
 * Runs the call screen's state and window against a started controller.
 * rememberElementCallScreenState runs under Molecule, and each emitted state is mirrored into a
 * StateFlow the test reads. The tests check the connected state, the microphone toggle and hang
 * up, and that a join refused by the server shows a failure screen whose Close ends the call. They
 * also check that each control bar label fits on one line, by walking the Compose semantics tree
 * and asking each text node for its layout.
 */
package io.element.android.call.ui

import android.os.Looper
import io.element.android.tests.shownTexts
import io.element.android.tests.show
import io.element.android.tests.clicks
import androidx.activity.ComponentActivity
import android.view.View
import android.view.ViewGroup
import androidx.activity.compose.setContent
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.runtime.mutableStateOf
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.call.api.ElementCallConnection
import io.element.android.call.impl.RecordingBackend
import io.element.android.call.impl.controller
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.test.runCurrent
import kotlinx.coroutines.test.runTest
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

@OptIn(ExperimentalCoroutinesApi::class)
@RunWith(RobolectricTestRunner::class)
class ElementCallScreenStateTest {
    private val navigator = object : ElementCallNavigator {
        override val permissions = CallPermissions({}, {}, mutableStateOf(false), {})
        override fun onMinimize() = Unit
        override fun onOpenAppSettings() = Unit
    }

    @Test
    fun `the native call screen shows the running call and its controls act on it`() = runTest {
        val controller = controller(RecordingBackend())
        // This stays null until the first composition emits a state.
        val states = MutableStateFlow<ElementCallScreenState?>(null)
        backgroundScope.launch {
            // Immediate mode recomposes on every state change without a frame clock, so each
            // change reaches states right away.
            moleculeFlow(RecompositionMode.Immediate) { rememberElementCallScreenState(controller, navigator) }.collect { states.value = it }
        }
        controller.start()
        runCurrent()
        val connected = states.value!!
        assertEquals(ElementCallConnection.Connected, connected.connection)
        // The default start leaves the camera off, so the call counts as an audio call.
        assertTrue(connected.isAudioCall)

        connected.eventSink(ElementCallScreenEvent.ToggleMicrophoneMuted)
        runCurrent()
        assertTrue(states.value!!.isMicrophoneMuted)

        states.value!!.eventSink(ElementCallScreenEvent.HangUp)
        runCurrent()
        assertNull(controller.state.value)
        // After hang up the controller has no call, but the screen still emits a state, and its
        // connection reads RequestingPermission.
        assertEquals(ElementCallConnection.RequestingPermission, states.value!!.connection)
        // Idling the main looper runs any main-thread work still queued before the test ends.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a call the server refuses to join shows the failure screen, whose close ends the call`() = runTest {
        // The backend refuses the join with this message, which the failure screen must show.
        val controller = controller(RecordingBackend(refusal = "calls need an encrypted room"))
        controller.start()
        runCurrent()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Both the failure title and a text containing the refusal message must be among the texts
        // shown.
        val shown = activity.show { ElementCallWindow(controller, false, {}, {}, {}, false, {}) }.map { it.text }
        assertTrue(shown.toString(), "Couldn't join the call" in shown && shown.any { "calls need an encrypted room" in it })

        // getValue throws if no Close action is shown, which fails the test.
        activity.shownTexts().clicks().getValue("Close")!!.invoke()
        runCurrent()
        assertNull(controller.state.value)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun `each call control's label is laid out on one line at the default window size`() = runTest {
        val controller = controller(RecordingBackend())
        val states = MutableStateFlow<ElementCallScreenState?>(null)
        backgroundScope.launch {
            moleculeFlow(RecompositionMode.Immediate) { rememberElementCallScreenState(controller, navigator) }.collect { states.value = it }
        }
        controller.start()
        runCurrent()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // All five controls, as in a video call.
        activity.setContent { CallControlsBar(states.value!!.copy(isCameraEnabled = true, isCameraSwitchAvailable = true)) }
        shadowOf(Looper.getMainLooper()).idle()

        // The view tree is walked level by level, and generateSequence stops when a level has no
        // children because takeIf then returns null. The single Compose root among all the views
        // is kept.
        val root = (activity.window.decorView as ViewGroup).let { generateSequence(listOf<View>(it)) { views ->
            views.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) }.orEmpty() }.takeIf { it.isNotEmpty() }
        }.flatten().filterIsInstance<RootForTest>().single() }
        val lines = mutableMapOf<String, Int>()
        // For each node that has both text and a layout action, the line count is recorded under
        // its text, with the text parts joined into one key.
        fun walk(node: SemanticsNode) {
            val text = node.config.getOrNull(SemanticsProperties.Text)?.joinToString { it.text }
            val layout = node.config.getOrNull(SemanticsActions.GetTextLayoutResult)?.action
            if (text != null && layout != null) {
                val results = mutableListOf<TextLayoutResult>()
                // The layout action fills the list, and single() requires exactly one layout per
                // node.
                layout(results)
                lines[text] = results.single().lineCount
            }
            node.children.forEach(::walk)
        }
        walk(root.semanticsOwner.unmergedRootSemanticsNode)
        val labels = listOf("Microphone", "Camera", "Switch camera", "Minimise", "Hang up")
        // Only the five labels are compared; a missing label or one laid out on two lines both
        // make the maps unequal.
        assertEquals(labels.associateWith { 1 }, lines.filterKeys { it in labels })

        // Hanging up ends the call so that it does not outlive the test.
        states.value!!.eventSink(ElementCallScreenEvent.HangUp)
        runCurrent()
    }
}
