/*
 * Builds the room appearance settings screen: a wallpaper type dropdown, color pickers, photo
 * framing sliders, a dim slider and a sample timeline. RoomAppearanceView resolves the current
 * wallpaper and sends every edit as an UpdateWallpaper event carrying a copy of the whole
 * wallpaper with one field changed. WallpaperControls chooses which controls appear from the
 * wallpaper type, and WallpaperColorPreference maps a stored ARGB int to a palette entry. One
 * OpenDocument launcher serves both the dropdown and the choose-photo item, and all controls are
 * disabled while the state is loading or saving.
 */
package io.element.android.features.messages.impl.appearance

import android.net.Uri
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts.OpenDocument
import androidx.annotation.StringRes
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import io.element.android.features.messages.impl.timeline.DefaultTimelineSampleRenderer
import io.element.android.libraries.designsystem.components.list.ListItemContent
import io.element.android.libraries.designsystem.components.preferences.PreferenceCategory
import io.element.android.libraries.designsystem.components.preferences.PreferenceDropdown
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.components.preferences.PreferenceSlide
import io.element.android.libraries.designsystem.theme.components.IconSource
import io.element.android.libraries.designsystem.theme.components.ListItem
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.preferences.api.store.RoomWallpaper
import kotlinx.collections.immutable.toImmutableList
import ua.tubody.messenger.R

// Options offered by the wallpaper type dropdown and the color pickers.
internal val wallpaperOptions = WallpaperOption.entries.toImmutableList()
/**
 * Enum declaration order sets the order shown in each dropdown.
 */
internal val wallpaperColors = WallpaperColor.entries.toImmutableList()

@Composable
internal fun RoomAppearanceView(
    state: RoomAppearanceState,
    renderer: DefaultTimelineSampleRenderer,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
    alertState: RoomAlertsState? = null,
) {
    // With no stored wallpaper, edits are copied from this SystemFixed fallback, so the first
    // UpdateWallpaper sent carries its defaults for every other field.
    val wallpaper = state.wallpaper ?: RoomWallpaper(RoomWallpaper.Type.SystemFixed, darkness = 0f)
    // Both flags must be false; this one value gates the dropdown, color pickers, photo item and
    // every slider.
    val controlsEnabled = !state.isLoading && !state.isSaving

    // Adding a wallpaper goes through the system document picker.
    val pickImageLauncher = rememberLauncherForActivityResult(
        OpenDocument()
    ) { uri: Uri? ->
        if (uri != null) {
            // Only the type and photoUri change, keeping colors, scale, offsets and darkness. A
            // cancelled pick (null uri) sends nothing, so the previous type stays.
            state.eventSink(
                RoomAppearanceEvents.UpdateWallpaper(
                    wallpaper.copy(type = RoomWallpaper.Type.Photo, photoUri = uri.toString())
                )
            )
        }
    }

    PreferencePage(
        title = stringResource(R.string.screen_room_appearance_title),
        onBackClick = onBackClick,
        modifier = modifier,
    ) {
        // Alerts render above the settings only when an alert state is passed in.
        alertState?.let { RoomAlertsView(state = it) }

        // firstOrNull gives null when no option carries the current type.
        PreferenceDropdown(
            title = stringResource(R.string.screen_room_appearance_type),
            selectedOption = wallpaperOptions.firstOrNull { it.type == wallpaper.type },
            options = wallpaperOptions,
            onSelectedOptionChange = {
                // A photo wallpaper needs its photo: with none yet, the picker opens and the pick sets the type.
                if (it.type == RoomWallpaper.Type.Photo && wallpaper.photoUri == null) {
                    pickImageLauncher.launch(arrayOf("image/*"))
                } else {
                    // Choosing Photo when a photoUri is already stored reuses it without the
                    // picker. Switching away keeps photoUri, so returning to Photo later skips the
                    // picker too.
                    state.eventSink(
                        RoomAppearanceEvents.UpdateWallpaper(
                            wallpaper.copy(type = it.type)
                        )
                    )
                }
            },
            enabled = controlsEnabled,
            leadingIcon = ImageVector.vectorResource(id = R.drawable.ic_wallpaper_settings),
            trailingIcon = ImageVector.vectorResource(id = R.drawable.ic_compound_chevron_up_down),
        )

        // Each callback from the controls already holds a full wallpaper copy and is forwarded
        // unchanged.
        WallpaperControls(
            wallpaper = wallpaper,
            enabled = controlsEnabled,
            onWallpaperChanged = { state.eventSink(RoomAppearanceEvents.UpdateWallpaper(it)) },
            onPickImage = { pickImageLauncher.launch(arrayOf("image/*")) },
        )

        PreferenceCategory {
            // The sample timeline is drawn with the same state, so it previews the wallpaper being
            // edited.
            RoomAppearanceContent(
                state = state,
                renderer = renderer,
            )
        }
    }
}

@Composable
internal fun WallpaperColorPreference(
    @StringRes titleRes: Int,
    selectedArgb: Int,
    enabled: Boolean,
    onColorChanged: (Int) -> Unit,
) {
    // An ARGB value not in the palette shows Graphite as selected, but the stored color stays
    // unchanged until the user picks one.
    val selected = WallpaperColor.entries.firstOrNull { it.argb == selectedArgb } ?: WallpaperColor.Graphite

    PreferenceDropdown(
        title = stringResource(titleRes),
        selectedOption = selected,
        options = wallpaperColors,
        onSelectedOptionChange = { onColorChanged(it.argb) },
        enabled = enabled,
        trailingIcon = ImageVector.vectorResource(id = R.drawable.ic_compound_chevron_up_down),
    )
}

@Composable
internal fun WallpaperControls(
    wallpaper: RoomWallpaper,
    enabled: Boolean,
    onWallpaperChanged: (RoomWallpaper) -> Unit,
    onPickImage: () -> Unit,
) {
    // Colors apply to solid and gradient backgrounds.
    if (wallpaper.type in WallpaperOption.colourTypes) {
        // The first color's title depends on whether the type is also a gradient type.
        WallpaperColorPreference(
            titleRes = if (wallpaper.type in WallpaperOption.gradientTypes) {
                R.string.screen_room_appearance_gradient_first
            } else {
                R.string.screen_room_appearance_color
            },
            selectedArgb = wallpaper.firstColor,
            enabled = enabled,
            onColorChanged = { onWallpaperChanged(wallpaper.copy(firstColor = it)) },
        )
    }

    if (wallpaper.type in WallpaperOption.gradientTypes) {
        WallpaperColorPreference(
            titleRes = R.string.screen_room_appearance_gradient_second,
            selectedArgb = wallpaper.secondColor,
            enabled = enabled,
            onColorChanged = { onWallpaperChanged(wallpaper.copy(secondColor = it)) },
        )
    }

    // Sliders work on a 0..1 range that is mapped to the wallpaper's own ranges.
    if (wallpaper.type == RoomWallpaper.Type.Photo) {
        // The type is already Photo here, so the launcher result only replaces photoUri.
        ListItem(
            headlineContent = { Text(stringResource(R.string.screen_room_appearance_choose_photo)) },
            leadingContent = ListItemContent.Icon(
                iconSource = IconSource.Vector(ImageVector.vectorResource(id = R.drawable.ic_compound_image)),
            ),
            enabled = enabled,
            onClick = onPickImage,
        )

        // Maps scale 1..4 to slider 0..1, e.g. scale 2.5 gives 0.5 and slider 1 stores 4. The
        // value is committed only when dragging finishes.
        PreferenceSlide(
            title = stringResource(R.string.screen_room_appearance_zoom),
            currentValue = (wallpaper.scale - 1f) / 3f,
            steps = 0,
            onValueChangeFinished = {
                onWallpaperChanged(wallpaper.copy(scale = it * 3f + 1f))
            },
            enabled = enabled,
        )
        // Maps offsetX -1..1 to 0..1, so a centered offset of 0 sits at 0.5. It is enabled only
        // when zoomed past scale 1, when there is room to pan.
        PreferenceSlide(
            title = stringResource(R.string.screen_room_appearance_horizontal),
            currentValue = (wallpaper.offsetX + 1f) / 2f,
            steps = 0,
            onValueChangeFinished = {
                onWallpaperChanged(wallpaper.copy(offsetX = it * 2f - 1f))
            },
            enabled = enabled && wallpaper.scale > 1f,
        )
        // Same mapping as the horizontal slider, applied to offsetY.
        PreferenceSlide(
            title = stringResource(R.string.screen_room_appearance_vertical),
            currentValue = (wallpaper.offsetY + 1f) / 2f,
            steps = 0,
            onValueChangeFinished = {
                onWallpaperChanged(wallpaper.copy(offsetY = it * 2f - 1f))
            },
            enabled = enabled && wallpaper.scale > 1f,
        )
    }

    // Shown for every type. Maps darkness 0..0.8 to 0..1, e.g. slider 0.5 stores 0.4 and the
    // maximum darkness 0.8 shows as 1.
    PreferenceSlide(
        title = stringResource(R.string.screen_room_appearance_dim),
        currentValue = wallpaper.darkness / 0.8f,
        steps = 0,
        onValueChangeFinished = {
            onWallpaperChanged(wallpaper.copy(darkness = it * 0.8f))
        },
        enabled = enabled,
    )
}
