/*
 * Exercises the file viewer twice over. First the presenter is built through
 * ViewFilePresenter.Factory.Impl, with only the reader and clipboard slots filled. Then the node
 * is built from the application graph and shown in an activity. withStates runs present() under
 * Molecule, copying each state into a MutableStateFlow that the test block waits on, and always
 * cancels that collection afterwards. The tests cover reading a file into lines, copying the whole
 * text, a failure for an absent file, and copying a single line by long press along with its
 * toast.
 */
package io.element.android.features.viewfolder.impl.file

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.RootForTest
import androidx.core.view.allViews
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import com.bumble.appyx.core.modality.BuildContext
import io.element.android.libraries.architecture.AssistedNodeFactory
import io.element.android.tests.show
import io.element.android.tests.shownTexts
import io.element.android.x.ElementXApplication
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowToast
import ua.tubody.messenger.R
import org.robolectric.RuntimeEnvironment
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import coil3.ComponentRegistryMerged
import dev.zacsweers.metro.providerOf
import io.element.android.libraries.androidutils.clipboard.AndroidClipboardHelper
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.core.coroutine.CoroutineDispatchers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class ViewFilePresenterTest {
    /**
     * The same application context serves the clipboard helper and reading the clipboard back, so
     * what the presenter copies can be checked here.
     */
    private val context: Context = RuntimeEnvironment.getApplication()
    private val dispatchers = CoroutineDispatchers(Dispatchers.IO, Dispatchers.Default)

    /** The presenter as the graph makes it: over the five-slot holder of its generated factory. */
    private fun presenter(file: File) = ViewFilePresenter.Factory.Impl(
        ComponentRegistryMerged.Builder(
            providerOf(FileContentReader(dispatchers)),
            null,
            null,
            providerOf(AndroidClipboardHelper(context)),
            null,
        ),
    ).create(file.path, file.name)

    /**
     * The flow starts at null, so callers filter nulls before waiting on a state.
     */
    private fun withStates(presenter: ViewFilePresenter, block: suspend (MutableStateFlow<ViewFileState?>) -> Unit) = runBlocking {
        val states = MutableStateFlow<ViewFileState?>(null)
        // The collection is launched inside runBlocking, so it runs alongside the block on the
        // test thread's event loop.
        val job = launch { moleculeFlow(RecompositionMode.Immediate) { presenter.present() }.collect { states.value = it } }
        try {
            // withTimeout fails the test after 10 000 ms if an expected state never comes.
            withTimeout(10_000) { block(states) }
        } finally {
            // runBlocking waits for its children, and the Molecule collection never ends on its
            // own, so without this cancel the call would not return.
            job.cancel()
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun `a file's lines are shown and copied whole to the clipboard`() {
        // Two lines separated by a single newline, with no trailing newline.
        val file = File.createTempFile("log", ".txt").apply { writeText("first\nsecond") }
        withStates(presenter(file)) { states ->
            val state = states.filterNotNull().first { it.lines is AsyncData.Success }
            // The text is split on the newline, and the separators are not part of the lines.
            assertEquals(listOf("first", "second"), (state.lines as AsyncData.Success).data)
            state.eventSink(ViewFileEvent.CopyContent)
        }
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // The clipboard receives the whole content with the newline restored between the lines.
        assertEquals("first\nsecond", clipboard.primaryClip!!.getItemAt(0).text.toString())
    }

    @Test
    fun `a missing file ends in a failure`() {
        // The file is never created, so reading it has to fail.
        withStates(presenter(File(context.cacheDir, "absent.txt"))) { states ->
            assertTrue(states.filterNotNull().first { it.lines !is AsyncData.Loading }.lines is AsyncData.Failure)
        }
    }

    @Test
    fun `a long press on a line of an opened file copies that line and says so`() {
        val file = File.createTempFile("log", ".txt").apply { writeText("first\nsecond") }
        // The cast relies on Robolectric building the app's own Application class, whose graph
        // holds the node factories.
        val graph = (context as ElementXApplication).appGraph
        // The node as the folder browser creates it from the graph.
        val node = (graph.nodeFactories()[ViewFileNode::class] as AssistedNodeFactory<*>)
            .create(BuildContext.root(null), listOf(ViewFileNode.Inputs(file.path, file.name)))
        // setup takes the activity through creation to a resumed state, so composed content can be
        // shown in it.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.show { node.View(Modifier) }
        // The line's row, once the file is read.
        fun line() = activity.window.decorView.allViews.filterIsInstance<RootForTest>().first().semanticsOwner.getAllSemanticsNodes(mergingEnabled = false)
            .firstOrNull { it.config.getOrNull(SemanticsActions.OnLongClick) != null && it.children.any { c -> c.config.getOrNull(SemanticsProperties.Text)?.any { t -> t.text == "second" } == true } }
        // Polls up to 100 times, 50 ms apart (about 5 seconds), until the row has appears; the
        // loop itself does not fail, so a row that never shows makes the !! on the next line
        // throw.
        repeat(100) { if (line() == null) { Thread.sleep(50); activity.shownTexts() } }
        // The long-click action is invoked directly from the semantics tree instead of through a
        // touch gesture.
        line()!!.config[SemanticsActions.OnLongClick].action!!.invoke()
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Only the pressed line is copied, not the whole file.
        assertEquals("second", clipboard.primaryClip?.getItemAt(0)?.text?.toString())
        // The toast text is read from the string resource, so the check holds whatever the app's
        // current wording is.
        assertEquals(context.getString(R.string.common_copied_to_clipboard), ShadowToast.getTextOfLatestToast())
    }
}
