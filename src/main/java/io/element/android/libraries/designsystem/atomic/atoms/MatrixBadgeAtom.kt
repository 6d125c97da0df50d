/*
 * Draws a badge from its data: the type picks a pair of background and content colours. A
 * circle-shaped row then draws the icon and text in the content colour.
 */
package io.element.android.libraries.designsystem.atomic.atoms

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Text

/** A small pill with an icon and a text telling a fact about a user or a room (such as "Verified"). */
object MatrixBadgeAtom {
    /**
     * Holds only what a badge shows. Equal data compares equal as a data class, which lets Compose
     * skip unchanged badges.
     */
    data class MatrixBadgeData(
        val text: String,
        val icon: ImageVector,
        val type: Type,
    )

    /** The tone of a badge: [Positive] is drawn in the success colours. */
    enum class Type {
        /**
         * This is the only tone for now.
         */
        Positive,
    }

    @Composable
    fun View(data: MatrixBadgeData, modifier: Modifier = Modifier) {
        // This is an exhaustive when over Type, so any new tone needs its own colour pair here
        // before the code compiles.
        val (background, content) = when (data.type) {
            Type.Positive -> ElementTheme.colors.bgSuccessSecondary to ElementTheme.colors.textSuccessPrimary
        }
        // The start padding is 4 dp and the end padding 6 dp, with 4 dp between icon and text.
        Row(
            modifier = modifier
                .background(background, CircleShape)
                .padding(start = 4.dp, end = 6.dp, top = 2.dp, bottom = 2.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The icon is 16 dp, tinted with the same colour as the text; it has no content
            // description.
            Icon(imageVector = data.icon, contentDescription = null, modifier = Modifier.size(16.dp), tint = content)
            Text(text = data.text, style = ElementTheme.typography.fontBodySmRegular, color = content)
        }
    }
}
