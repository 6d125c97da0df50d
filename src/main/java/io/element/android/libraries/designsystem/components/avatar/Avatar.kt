/*
 * Draws an avatar as a sized, clipped and filled Box that always holds the initial, with a picture
 * from Coil on top when a url is set. One size value, the forced one or the AvatarData's, drives
 * the box, the corner radius, the letter's font size and the image.
 */
package io.element.android.libraries.designsystem.components.avatar

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import coil3.compose.AsyncImage
import io.element.android.compound.theme.AvatarColors
import io.element.android.compound.theme.avatarColorsFor
import io.element.android.libraries.designsystem.theme.components.Text

/**
 * A round (user) or rounded-square (room) avatar: the picture when [AvatarData.url] is set, drawn
 * over the initial on a colour chosen from the id, so the letter shows while loading or on error.
 */
@Composable
fun Avatar(
    avatarData: AvatarData,
    avatarType: AvatarType,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    forcedAvatarSize: Dp? = null,
) {
    // A forced size wins over the AvatarSize value: UserListItem gives 36 dp unless a size is
    // forced.
    val size = forcedAvatarSize ?: avatarData.size.dp
    val shape = when (avatarType) {
        AvatarType.User -> CircleShape
        // The corner radius is a quarter of the size, so a 56 dp room avatar gets 14 dp corners.
        AvatarType.Room -> RoundedCornerShape(size / 4)
    }
    val colors: AvatarColors = avatarColorsFor(avatarData.id)
    // Clip comes after size and before background, so the fill is cut to the shape. The semantics
    // block sets a description only when one is given.
    Box(
        modifier = modifier
            .size(size)
            .clip(shape)
            .background(colors.background)
            .semantics { if (contentDescription != null) this.contentDescription = contentDescription },
        contentAlignment = Alignment.Center,
    ) {
        // The font size is half the size in sp: a 36 dp avatar gets an 18 sp letter.
        Text(
            text = avatarData.initial,
            color = colors.foreground,
            style = TextStyle(fontSize = (size.value * 0.5f).sp),
        )
        // A null url and an empty url both skip the image and leave only the letter.
        if (!avatarData.url.isNullOrEmpty()) {
            // The image is drawn after the text, so it covers the letter once loaded. Its model is
            // the whole AvatarData rather than a url string. Crop fills the square, and the Box's
            // clip gives it the shape.
            AsyncImage(
                model = avatarData,
                contentDescription = null,
                contentScale = ContentScale.Crop,
                modifier = Modifier.size(size),
            )
        }
    }
}
