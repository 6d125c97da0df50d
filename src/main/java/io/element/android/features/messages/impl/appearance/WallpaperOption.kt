package io.element.android.features.messages.impl.appearance

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.components.preferences.DropdownOption
import io.element.android.libraries.preferences.api.store.RoomWallpaper
import ua.tubody.messenger.R

/** A choice of the room appearance screen's wallpaper type dropdown: the kind of wallpaper it sets. */
enum class WallpaperOption(val type: RoomWallpaper.Type, @StringRes private val titleRes: Int) : DropdownOption {
    System(RoomWallpaper.Type.SystemFixed, R.string.screen_room_appearance_wallpaper_system),
    Adaptive(RoomWallpaper.Type.SystemAdaptative, R.string.screen_room_appearance_wallpaper_adaptive),
    Solid(RoomWallpaper.Type.CustomStatic, R.string.screen_room_appearance_wallpaper_solid),
    Horizontal(RoomWallpaper.Type.CustomHorizontal, R.string.screen_room_appearance_wallpaper_horizontal),
    Vertical(RoomWallpaper.Type.CustomVertical, R.string.screen_room_appearance_wallpaper_vertical),
    Diagonal(RoomWallpaper.Type.CustomDiagonal, R.string.screen_room_appearance_wallpaper_diagonal),
    Radial(RoomWallpaper.Type.CustomRadial, R.string.screen_room_appearance_wallpaper_radial),
    Photo(RoomWallpaper.Type.Photo, R.string.screen_room_appearance_wallpaper_photo);

    @Composable
    override fun getText(): String = stringResource(titleRes)

    companion object {
        /** The gradient kinds: they have a first and a second colour. */
        val gradientTypes = setOf(
            RoomWallpaper.Type.CustomHorizontal,
            RoomWallpaper.Type.CustomVertical,
            RoomWallpaper.Type.CustomDiagonal,
            RoomWallpaper.Type.CustomRadial,
        )

        /** The kinds drawn from colours: a solid colour and the gradients. */
        val colourTypes = gradientTypes + RoomWallpaper.Type.CustomStatic
    }
}
