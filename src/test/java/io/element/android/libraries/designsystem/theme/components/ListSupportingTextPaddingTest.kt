/*
 * Checks the padding behind the ListSupportingTextDefaults.Padding presets and the string form of
 * EmptyState. SmallLeadingContent indents the text 56dp at the start and 24dp at the end, with
 * 12dp below and none above. None gives zero padding.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import io.element.android.libraries.ui.common.nodes.EmptyState
import org.junit.Assert.assertEquals
import org.junit.Test
import kotlin.time.Duration.Companion.milliseconds

class ListSupportingTextPaddingTest {
    @Test
    fun `supporting text lines up with the row's content, none has no padding`() {
        val small = ListSupportingTextDefaults.Padding.SmallLeadingContent.paddingValues()!!
        assertEquals(56.dp, small.calculateLeftPadding(LayoutDirection.Ltr))
        // The 56dp start inset follows the layout direction: in right-to-left it becomes the right
        // padding.
        assertEquals(56.dp, small.calculateRightPadding(LayoutDirection.Rtl))
        assertEquals(24.dp, small.calculateRightPadding(LayoutDirection.Ltr))
        assertEquals(12.dp, small.calculateBottomPadding())
        assertEquals(0.dp, small.calculateTopPadding())
        val none = ListSupportingTextDefaults.Padding.None.paddingValues()!!
        assertEquals(0.dp, none.calculateLeftPadding(LayoutDirection.Ltr))
        assertEquals(0.dp, none.calculateBottomPadding())
    }

    @Test
    fun `an empty state prints its delay as a duration`() {
        val state = EmptyState(1500.milliseconds)
        // A delay of 1500 ms prints as 1.5s, the Duration's own format.
        assertEquals("EmptyState(delayBeforeShowingContent=1.5s)", state.toString())
    }
}
