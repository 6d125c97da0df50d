/*
 * Draws a letter-only avatar whose size, shape and colours all come from the caller. The Box
 * sizes, clips and fills itself, then centres the text.
 */
package io.element.android.libraries.designsystem.components.avatar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import io.element.android.compound.theme.AvatarColors
import io.element.android.libraries.designsystem.theme.components.Text

/** An avatar without a picture: [text] (an initial) in the [colors], in a [shape] of [size]. */
@Composable
fun TextAvatar(
    text: String,
    size: Dp,
    colors: AvatarColors,
    contentDescription: String?,
    shape: Shape,
    modifier: Modifier = Modifier,
) {
    // The order size, clip, background keeps the fill inside the shape. The description is set
    // only when it is non-null; otherwise the box adds none.
    Box(
        modifier = modifier
            .size(size)
            .clip(shape)
            .background(colors.background)
            .semantics { if (contentDescription != null) this.contentDescription = contentDescription },
        contentAlignment = Alignment.Center,
    ) {
        // The font size is half the size in sp, the same rule Avatar uses: a 40 dp avatar gets a
        // 20 sp letter.
        Text(text = text, color = colors.foreground, style = TextStyle(fontSize = (size.value * 0.5f).sp))
    }
}
