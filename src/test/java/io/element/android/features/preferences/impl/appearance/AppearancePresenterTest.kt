/*
 * Tests the appearance feature against a real DataStore-backed preferences store. The first test
 * drives `AppearancePresenter` through Molecule as a small step machine. It sets a theme and an
 * accent colour, waits until both show up in the state, resets everything, and then checks that
 * the stored theme is the default again. The second test renders `AppearanceNode` in a Robolectric
 * activity. It answers the photo picker with a content URI and moves the text-size slider through
 * its semantics action, reading each result from the store.
 */
package io.element.android.features.preferences.impl.appearance

import android.os.Looper
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.compose.ui.Modifier
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import com.bumble.appyx.core.modality.BuildContext
import io.element.android.tests.show
import org.robolectric.Robolectric
import app.cash.molecule.RecompositionMode
import app.cash.molecule.moleculeFlow
import io.element.android.libraries.core.meta.BuildMeta
import io.element.android.libraries.core.meta.BuildType
import io.element.android.libraries.designsystem.theme.TuBodyThemeMode
import io.element.android.libraries.preferences.api.store.AppearanceColor
import io.element.android.libraries.preferences.impl.store.DefaultAppPreferencesStore
import io.element.android.libraries.preferences.impl.store.DefaultPreferencesDataStoreFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppearancePresenterTest {
    @After
    fun idleMainLooper() {
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun `a chosen theme and accent colour are stored, and reset all brings back the defaults`() = runBlocking {
        val store = DefaultAppPreferencesStore(BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1), DefaultPreferencesDataStoreFactory(RuntimeEnvironment.getApplication()))
        // The presenter writes through its own IO scope, and `SupervisorJob` keeps one failed
        // write from cancelling the others.
        val presenter = AppearancePresenter(store, CoroutineScope(SupervisorJob() + Dispatchers.IO))
        // At step 0 the test sends the changes, at step 1 it waits for them and then resets, and
        // at step 2 it waits for the defaults; `first` returns only at step 2.
        var step = 0
        withTimeout(30_000) {
            moleculeFlow(RecompositionMode.Immediate) { presenter.present() as AppearanceState }.first { state ->
                if (step == 0) {
                    step = 1
                    state.eventSink(AppearanceEvent.SetThemeMode(TuBodyThemeMode.Light))
                    // `0xFF336699` is larger than `Int.MAX_VALUE`, so Kotlin reads it as a `Long`;
                    // `toInt()` keeps its 32 bits as a negative `Int`, and the same conversion is
                    // used in the comparison below.
                    state.eventSink(AppearanceEvent.SetColor(AppearanceColor.Accent, 0xFF336699.toInt()))
                }
                // Resets only after the state shows both the Light theme and the exact colour, so
                // the reset cannot overtake the earlier writes.
                if (step == 1 && state.themeMode == TuBodyThemeMode.Light && state.appearance.accentColor == 0xFF336699.toInt()) {
                    step = 2
                    state.eventSink(AppearanceEvent.ResetAll)
                }
                step == 2 && state.themeMode == TuBodyThemeMode.DEFAULT && state.appearance.accentColor == null
            }
        }
        // Checks the persisted value, not just the state: the reset must write the default theme's
        // stored form.
        assertEquals(TuBodyThemeMode.DEFAULT.storedValue, store.getTuBodyThemeFlow().first())
    }

    @Test
    fun `the appearance screen's chat section stores a picked wallpaper, and the message text size once the slider is let go`() = runBlocking {
        val store = DefaultAppPreferencesStore(BuildMeta(BuildType.DEBUG, "TuBody", "1.0", 1), DefaultPreferencesDataStoreFactory(RuntimeEnvironment.getApplication()))
        val node = AppearanceNode(BuildContext.root(null), emptyList<Any>(), AppearancePresenter(store, CoroutineScope(SupervisorJob() + Dispatchers.IO)))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Clicking "Choose photo" launches an activity for result, and Robolectric records it
        // instead of starting anything.
        checkNotNull(activity.show { node.View(Modifier) }.single { it.text == "Choose photo" }.onClick)()
        val request = checkNotNull(shadowOf(activity).nextStartedActivityForResult)
        // Answers that request as if a photo was picked, handing back the content URI the
        // assertion expects.
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://photos/1")))
        shadowOf(Looper.getMainLooper()).idle()
        // Reads the raw wallpaper key from the DataStore and waits for a non-null value, because
        // the write happens asynchronously.
        assertEquals("content://photos/1", withTimeout(10_000) { store.store.data.map { it[DefaultAppPreferencesStore.GLOBAL_WALLPAPER_KEY] }.first { it != null } })
        // Depth-first search of the view tree for the Compose root, which exposes the semantics
        // tree.
        fun View.root(): RootForTest? = this as? RootForTest ?: (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).root() } }
        // Flattens the unmerged semantics tree into a list, with each node before its children.
        fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
        // The first node offering `SetProgress` is taken as the text-size slider.
        val slider = checkNotNull(activity.window.decorView.root()).semanticsOwner.unmergedRootSemanticsNode.all().firstNotNullOf { it.config.getOrNull(SemanticsActions.SetProgress) }
        // Sets the slider to 20 through its semantics action; the assertion below expects that
        // value to be stored.
        checkNotNull(slider.action)(20f)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(20, withTimeout(10_000) { store.getMessageTextSizeFlow().first { it == 20 } })
    }
}
