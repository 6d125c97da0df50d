/*
 * Lists the colours that the wallpaper colour pickers offer. Each entry pairs the ARGB Int stored
 * in a wallpaper with a title resource, and as a DropdownOption it gives its own label through
 * getText when the dropdown draws it.
 */
package io.element.android.features.messages.impl.appearance

import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import io.element.android.libraries.designsystem.components.preferences.DropdownOption
import ua.tubody.messenger.R

/** A colour offered by the room wallpaper's colour pickers, as the ARGB value stored in the wallpaper. */
enum class WallpaperColor(val argb: Int, @StringRes private val titleRes: Int) : DropdownOption {
    /**
     * Each hex literal is too large for an Int, so it is a Long; toInt keeps the low 32 bits,
     * which makes a negative Int.
     */
    Graphite(0xFF343847.toInt(), R.string.screen_appearance_color_graphite),
    Purple(0xFF6350D9.toInt(), R.string.screen_appearance_color_purple),
    Blue(0xFF2458C6.toInt(), R.string.screen_appearance_color_blue),
    Sky(0xFF45B8EC.toInt(), R.string.screen_appearance_color_sky),
    Emerald(0xFF087D69.toInt(), R.string.screen_appearance_color_emerald),
    Green(0xFF46A34C.toInt(), R.string.screen_appearance_color_green),
    Red(0xFFC7394C.toInt(), R.string.screen_appearance_color_red),
    Pink(0xFFE9689F.toInt(), R.string.screen_appearance_color_pink),
    Orange(0xFFF1843A.toInt(), R.string.screen_appearance_color_orange);

    /**
     * stringResource looks up the title for the current configuration, so getText can only be
     * called during composition.
     */
    @Composable
    override fun getText(): String = stringResource(titleRes)
}
