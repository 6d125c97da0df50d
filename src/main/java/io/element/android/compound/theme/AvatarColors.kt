package io.element.android.compound.theme

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color

/** The two colours of an avatar without a picture: its disc and its letter. */
data class AvatarColors(
    val background: Color,
    val foreground: Color,
)

private val lightAvatarColors = listOf(
    AvatarColors(Color(0xFFE0F8D9), Color(0xFF005F00)),
    AvatarColors(Color(0xFFE3F5F8), Color(0xFF00548C)),
    AvatarColors(Color(0xFFFDE8F0), Color(0xFF9E0061)),
    AvatarColors(Color(0xFFEBE9FF), Color(0xFF4E39B6)),
    AvatarColors(Color(0xFFFFF1D6), Color(0xFF7A4A00)),
    AvatarColors(Color(0xFFFFE4E1), Color(0xFF9C1C1C)),
)

private val darkAvatarColors = listOf(
    AvatarColors(Color(0xFF002600), Color(0xFF56C02C)),
    AvatarColors(Color(0xFF00223D), Color(0xFF21BACD)),
    AvatarColors(Color(0xFF3A001F), Color(0xFFFE84B6)),
    AvatarColors(Color(0xFF1F1250), Color(0xFFAE9CFF)),
    AvatarColors(Color(0xFF321F00), Color(0xFFFFB840)),
    AvatarColors(Color(0xFF3D0A0A), Color(0xFFFF8A80)),
)

/** The colours for [id]: the same id always gets the same pair, in the current theme's palette. */
@Composable
@ReadOnlyComposable
fun avatarColorsFor(id: String): AvatarColors {
    val palette = if (ElementTheme.isLightTheme) lightAvatarColors else darkAvatarColors
    return palette[avatarColorIndex(id, palette.size)]
}

/** The palette slot of [id]: the sum of its characters modulo [count]. */
fun avatarColorIndex(id: String, count: Int): Int = id.sumOf { it.code } % count
