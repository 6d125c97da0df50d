/*
 * Renders ElementCallWindow on a 360 by 800 dp screen with native graphics, for a running call
 * whose members join through the recording backend. It checks that the spotlight steps from one
 * member to the next, that the own tile dragged toward a corner stays there, and that
 * picture-in-picture shows a lone member. It also checks that permission answers reach the call's
 * state and that settled hero pages send hero events. callWindow builds each window, settle lets
 * coroutines and the main looper catch up, and nodes gathers every semantics node so tests can
 * find actions and bounds.
 */
package io.element.android.call.ui

import android.os.Looper
import java.time.Duration
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Config
import org.robolectric.Robolectric
import kotlinx.coroutines.test.TestScope
import io.element.android.tests.shownTexts
import io.element.android.tests.show
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.node.RootForTest
import androidx.activity.ComponentActivity
import android.view.ViewGroup
import android.view.View
import android.view.MotionEvent
import android.os.SystemClock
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
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
class ElementCallWindowCallbacksTest {
    /** A running call with Bob in it, whose window shows in a new activity ([isInCallStage]: in picture-in-picture). */
    private fun TestScope.callWindow(isInCallStage: Boolean = false, vararg members: String): Pair<ComponentActivity, RecordingBackend> {
        val backend = RecordingBackend()
        val controller = controller(backend)
        controller.start()
        runCurrent()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.show { ElementCallWindow(controller, isInCallStage, {}, {}, {}, false, {}) }
        // Members join after the window is shown, so their arrival reaches the screen as a live
        // update.
        members.forEach { backend.membership(it, joined = true) }
        settle(activity)
        return activity to backend
    }

    /**
     * Ten rounds of running pending coroutines and advancing the main looper by 100 ms give about
     * one second of UI time, reading the shown texts each round.
     */
    private fun TestScope.settle(activity: ComponentActivity) = repeat(10) {
        runCurrent()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        activity.shownTexts()
    }

    private fun ComponentActivity.nodes(): List<SemanticsNode> {
        fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
        // Views are collected level by level, the Compose roots among them kept, and each root is
        // flattened depth-first into all its semantics nodes.
        return (window.decorView as ViewGroup).let { generateSequence(listOf<View>(it)) { views -> views.flatMap { v -> (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.takeIf { l -> l.isNotEmpty() } } }
            .flatten().filterIsInstance<RootForTest>().flatMap { all(it.semanticsOwner.unmergedRootSemanticsNode) }.toList()
    }

    @Test
    fun `the spotlight shows one of the others at a time and steps to the next one`() = runTest {
        val (activity, _) = callWindow(false, "bob", "carol")
        assertTrue(activity.shownTexts().map { it.text }.toString(), activity.shownTexts().any { it.text == "@bob:chat.example" })
        // The Next participant action may sit on any node, so the first node carrying it is used;
        // firstNotNullOf throws if none has it.
        val next = activity.nodes().firstNotNullOf { node -> node.config.getOrNull(SemanticsActions.CustomActions)?.firstOrNull { it.label == "Next participant" } }
        next.action()
        settle(activity)
        val shown = activity.shownTexts().map { it.text }
        // After one step carol is shown and bob is not, so only one other member is in the
        // spotlight at a time.
        assertTrue(shown.toString(), "@carol:chat.example" in shown && "@bob:chat.example" !in shown)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the own tile dragged toward a corner stays there`() = runTest {
        val (activity, _) = callWindow(false, "bob")
        // The own tile is the node whose text reads You, located through its bounds in the window.
        fun ownTile() = activity.nodes().first { node -> node.config.getOrNull(SemanticsProperties.Text)?.any { it.text == "You" } == true }.boundsInWindow
        val start = ownTile()
        // The tile starts beyond 180 across and 300 down, in the lower right of the window.
        assertTrue(start.toString(), start.left > 180 && start.top > 300)
        val view = activity.window.decorView
        // Each event is built from a down time of 0 and the current uptime, and sent straight to
        // the decor view.
        fun touch(action: Int, x: Float, y: Float) = view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0))
        touch(MotionEvent.ACTION_DOWN, start.center.x, start.center.y)
        // Ten moves of 30 left and 50 up each, 300 by 500 in total, with 16 ms of looper time
        // between them.
        for (step in 1..10) {
            touch(MotionEvent.ACTION_MOVE, start.center.x - step * 30f, start.center.y - step * 50f)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        }
        // The finger lifts at the last move's point, 300 left and 500 up from the start.
        touch(MotionEvent.ACTION_UP, start.center.x - 300f, start.center.y - 500f)
        settle(activity)
        val end = ownTile()
        // The tile ends left of 180 and above 300, toward the top-left corner.
        assertTrue(end.toString(), end.left < 180 && end.top < 300)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `in picture-in-picture the window shows the spotlight's member alone`() = runTest {
        val (activity, _) = callWindow(true, "bob")
        val shown = activity.shownTexts().map { it.text }
        // The letter B is among the texts and Hang up is not, so the call controls are absent.
        assertTrue(shown.toString(), "B" in shown && "Hang up" !in shown)
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `the call window records the permission answers in the call's state`() = runTest {
        val controller = controller(RecordingBackend())
        controller.start()
        runCurrent()
        assertFalse(controller.state.value!!.isMicrophonePermissionGranted)

        // Both permission answers passed in are true, and the flags below must then read true.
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
        // Of the two emitted pages only one sends an event, ShowHero for b; the other sends
        // nothing.
        assertEquals(listOf<ElementCallScreenEvent>(ElementCallScreenEvent.ShowHero("b")), events)
        shadowOf(Looper.getMainLooper()).idle()
    }
}
