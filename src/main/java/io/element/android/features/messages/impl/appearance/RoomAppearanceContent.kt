package io.element.android.features.messages.impl.appearance

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import coil3.compose.AsyncImage
import io.element.android.features.messages.impl.timeline.DefaultTimelineSampleRenderer
import io.element.android.libraries.preferences.api.store.RoomWallpaper

/**
 * The preview of the room appearance screen: a timeline sample at the app's message text size over
 * the room's wallpaper (its colours, gradient or photo, dimmed by its darkness). A room without a
 * wallpaper of its own, or with the "Default" one, shows the chats' photo when one is chosen; else,
 * or with the "Adaptive" one, the sample is on the plain timeline background.
 */
@Composable
internal fun RoomAppearanceContent(
    state: RoomAppearanceState,
    renderer: DefaultTimelineSampleRenderer,
    modifier: Modifier = Modifier,
) {
    val wallpaper = shownWallpaper(state.wallpaper, state.globalWallpaper)
    Box(
        modifier = modifier
            .fillMaxWidth()
            .padding(16.dp)
            .clip(RoundedCornerShape(16.dp)),
    ) {
        if (wallpaper != null) {
            val first = Color(wallpaper.firstColor)
            val second = Color(wallpaper.secondColor)
            val brush = when (wallpaper.type) {
                RoomWallpaper.Type.CustomStatic -> Brush.linearGradient(listOf(first, first))
                RoomWallpaper.Type.CustomHorizontal -> Brush.horizontalGradient(listOf(first, second))
                RoomWallpaper.Type.CustomVertical -> Brush.verticalGradient(listOf(first, second))
                RoomWallpaper.Type.CustomDiagonal -> Brush.linearGradient(listOf(first, second))
                RoomWallpaper.Type.CustomRadial -> Brush.radialGradient(listOf(first, second))
                else -> null
            }
            if (brush != null) {
                Box(Modifier.matchParentSize().background(brush))
            }
            if (wallpaper.type == RoomWallpaper.Type.Photo && wallpaper.photoUri != null) {
                // Offsets run -1..1 over the room the zoom leaves on each side.
                AsyncImage(
                    model = wallpaper.photoUri,
                    contentDescription = null,
                    contentScale = ContentScale.Crop,
                    modifier = Modifier
                        .matchParentSize()
                        .graphicsLayer {
                            scaleX = wallpaper.scale
                            scaleY = wallpaper.scale
                            translationX = wallpaper.offsetX * size.width * (wallpaper.scale - 1f) / 2f
                            translationY = wallpaper.offsetY * size.height * (wallpaper.scale - 1f) / 2f
                        },
                )
            }
            Box(Modifier.matchParentSize().background(Color.Black.copy(alpha = wallpaper.darkness.coerceIn(0f, 1f))))
        }
        renderer.Render(textSizeSp = state.textSize)
    }
}

/**
 * What a room draws, behind its timeline and in this preview: its own wallpaper, unless it has none or the "Default" one
 * ([RoomWallpaper.Type.SystemFixed]); then the chats' photo of the appearance settings ([chatsPhoto]) when one is chosen.
 */
internal fun shownWallpaper(own: RoomWallpaper?, chatsPhoto: String?): RoomWallpaper? =
    own?.takeUnless { it.type == RoomWallpaper.Type.SystemFixed } ?: chatsPhoto?.let { RoomWallpaper(RoomWallpaper.Type.Photo, darkness = 0f, photoUri = it) }
