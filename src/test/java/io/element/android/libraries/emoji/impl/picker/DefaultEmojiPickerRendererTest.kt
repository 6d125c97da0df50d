/*
 * Renders DefaultEmojiPickerRenderer in a Robolectric activity with a fixed state of one category
 * and two emojis. It finds each clickable semantics node by its content description, clicks the
 * one labelled with the grinning emoji's name, and checks that the selection callback receives
 * that emoji. The Compose root is found by walking the view tree.
 */
package io.element.android.libraries.emoji.impl.picker

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Face
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import io.element.android.emojibasebindings.Emoji
import io.element.android.libraries.designsystem.theme.components.IconSource
import io.element.android.libraries.designsystem.theme.components.SearchBarResultState
import kotlinx.collections.immutable.persistentListOf
import kotlinx.collections.immutable.persistentSetOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import ua.tubody.messenger.R

@RunWith(RobolectricTestRunner::class)
class DefaultEmojiPickerRendererTest {
    @Test
    fun `the picker shows the state's emojis by name and reports the one tapped`() {
        val thumbsUp = Emoji("1F44D", "thumbs up sign", null, persistentListOf("thumbs_up"), "\uD83D\uDC4D", null)
        val grinning = Emoji("1F600", "grinning face", null, persistentListOf("grinning"), "\uD83D\uDE00", null)
        // A hand-built state with search inactive, no results and an eventSink that ignores
        // events, so only the category grid has content.
        val state = DefaultEmojiPickerState(
            categories = persistentListOf(
                EmojiCategory(R.string.emoji_picker_category_people, IconSource.Vector(Icons.Filled.Face), persistentListOf(thumbsUp, grinning), false),
            ),
            searchQuery = TextFieldState(),
            isSearchActive = false,
            searchResults = SearchBarResultState.Initial(),
            eventSink = {},
        )
        val picked = mutableListOf<Emoji>()
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // Picks are appended to picked; the third argument is a set holding thumbsUp's unicode,
        // and the tap on grinning must still report grinning.
        activity.setContent { DefaultEmojiPickerRenderer().Render(state, { picked += it }, persistentSetOf(thumbsUp.unicode)) }
        // Runs pending main-thread work so that the first composition and layout finish before the
        // semantics tree is read.
        shadowOf(Looper.getMainLooper()).idle()
        // A level-by-level walk: each step maps the current views to their children and stops at a
        // level with none. The first view that is a RootForTest is the Compose host.
        val root = generateSequence(listOf<View>(activity.window.decorView)) { views -> views.flatMap { (it as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList() }.takeIf { it.isNotEmpty() } }
            .flatten().filterIsInstance<RootForTest>().first()
        // Maps each node's first content description to its click action; a later node with the
        // same description overwrites an earlier one.
        val clicks = mutableMapOf<String, () -> Boolean>()
        fun walk(node: SemanticsNode) {
            val description = node.config.getOrNull(SemanticsProperties.ContentDescription)?.firstOrNull()
            val click = node.config.getOrNull(SemanticsActions.OnClick)?.action
            if (description != null && click != null) clicks[description] = click
            node.children.forEach(::walk)
        }
        // The unmerged tree keeps each node's own properties, so only nodes that carry both a
        // description and a click action are recorded.
        walk(root.semanticsOwner.unmergedRootSemanticsNode)

        // getValue fails the test if no clickable node has that label; the label is the emoji's
        // name, not its character.
        clicks.getValue("grinning face").invoke()
        assertEquals(listOf(grinning), picked)
    }
}
