package io.element.android.call.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.call.api.ElementCallRoomMember

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.ReadOnlyComposable

/** The colours, text styles and icons of the call screens: the provided style's, else the defaults. */
object ElementCallTheme {
    val colors: ElementCallColors
        @Composable
        @ReadOnlyComposable
        get() = LocalElementCallStyle.current?.colors ?: ElementCallColors.Dark

    val typography: ElementCallTypography
        @Composable
        @ReadOnlyComposable
        get() = LocalElementCallStyle.current?.typography ?: ElementCallTypography.Default

    val icons: ElementCallIcons
        @Composable
        @ReadOnlyComposable
        get() = LocalElementCallStyle.current?.icons ?: ElementCallIcons.Default

    /** The colours, for code that holds the composer itself. */
    @OptIn(InternalComposeApi::class)
    @JvmStatic
    fun getColors(composer: Composer): ElementCallColors =
        composer.consume(LocalElementCallStyle)?.colors ?: ElementCallColors.Dark

    /** The text styles, for code that holds the composer itself. */
    @OptIn(InternalComposeApi::class)
    @JvmStatic
    fun getTypography(composer: Composer): ElementCallTypography =
        composer.consume(LocalElementCallStyle)?.typography ?: ElementCallTypography.Default

    /** A colour of [colors] packed as Java callers hold colours: the secondary icon colour. */
    @JvmStatic
    fun iconSecondary(colors: ElementCallColors): Long = colors.iconSecondary.value.toLong()

    /** The colour of text over video, packed. */
    @JvmStatic
    fun onOverlay(colors: ElementCallColors): Long = colors.onOverlay.value.toLong()

    /** The scrim under text over video, packed. */
    @JvmStatic
    fun overlayScrim(colors: ElementCallColors): Long = colors.overlayScrim.value.toLong()

    /**
     * The avatar of the call member [userId] ([member] when the room knows them), [size] dp wide:
     * the initial of their name in a circle.
     */
    @JvmStatic
    fun ElementCallAvatar_AKizv7I(userId: String, member: ElementCallRoomMember?, size: Float, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) {
            Box(
                modifier = Modifier.size(size.dp).background(colors.bgSubtleSecondary, CircleShape),
                contentAlignment = Alignment.Center,
            ) {
                Text(text = (member?.displayName ?: userId).trimStart('@').take(1).uppercase(), color = colors.textPrimary)
            }
        }
    }
}
