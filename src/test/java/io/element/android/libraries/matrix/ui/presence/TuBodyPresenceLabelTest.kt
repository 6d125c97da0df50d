package io.element.android.libraries.matrix.ui.presence

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import io.element.android.libraries.matrix.api.user.TuBodyPresence
import io.element.android.libraries.matrix.api.user.TuBodyPresenceState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TuBodyPresenceLabelTest {
    /** The texts shown by [content]. */
    private fun textsOf(content: @Composable () -> Unit): List<String> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent(content = content)
        shadowOf(Looper.getMainLooper()).idle()
        val root = findRoot(activity.window.decorView)!!
        val texts = mutableListOf<String>()
        fun collect(node: SemanticsNode) {
            node.config.getOrNull(SemanticsProperties.Text)?.forEach { texts += it.text }
            node.children.forEach(::collect)
        }
        collect(root.semanticsOwner.unmergedRootSemanticsNode)
        return texts
    }

    private fun findRoot(view: View): ViewRootForTest? = when (view) {
        is ViewRootForTest -> view
        is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { findRoot(view.getChildAt(it)) }
        else -> null
    }

    @Test
    fun `an online user reads as online, a user active a few minutes ago as minutes ago`() {
        assertEquals(listOf("Online"), textsOf { TuBodyPresenceLabel(TuBodyPresence(TuBodyPresenceState.ONLINE)) })
        val fiveMinutesAgo = TuBodyPresence(TuBodyPresenceState.OFFLINE, lastActiveAgo = 5 * 60_000L)
        val text = textsOf { TuBodyPresenceLabel(fiveMinutesAgo) }.single()
        assert("5" in text) { text }
    }

    @Test
    fun `an unknown presence shows the fallback, or nothing without one`() {
        assertEquals(listOf("@alice:example"), textsOf { TuBodyPresenceLabel(TuBodyPresence(TuBodyPresenceState.UNKNOWN), fallback = "@alice:example") })
        assertEquals(emptyList<String>(), textsOf { TuBodyPresenceLabel(null) })
    }
}
