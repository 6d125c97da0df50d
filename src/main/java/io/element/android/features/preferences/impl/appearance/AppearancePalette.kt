/*
 * Renders the accent-colour picker: a radio-style row of preset circles, a switch, and, when the
 * switch is on, three HSV sliders. AppearancePalette owns a saved custom flag. Tapping a preset
 * clears that flag and reports the preset value (null for the first entry) through
 * onColorSelected. The slider editor keeps its own saved hue, saturation and value. It reports
 * every drag step through onCustomColorChange and the final colour through onColorSelected when a
 * drag ends. ColorSwatch draws each circle and PaletteSlider pairs a label with a slider.
 */
package io.element.android.features.preferences.impl.appearance

import android.graphics.Color as AndroidColor
import androidx.annotation.StringRes
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.selection.selectable
import androidx.compose.foundation.selection.selectableGroup
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Slider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.room.util.readableForeground
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.components.preferences.PreferenceSwitch
import io.element.android.libraries.designsystem.theme.components.Icon
import io.element.android.libraries.designsystem.theme.components.Text
import ua.tubody.messenger.R

/**
 * Ordered label/colour pairs; the first pair's null value means no explicit colour and is drawn
 * with the caller's current colour. Values are ARGB ints, so literals with the top alpha bit set
 * become negative Ints after toInt().
 */
private val presetColors = listOf(
    R.string.screen_appearance_color_default to null,
    R.string.screen_appearance_color_purple to 0xFF6350D9.toInt(),
    R.string.screen_appearance_color_blue to 0xFF2458C6.toInt(),
    R.string.screen_appearance_color_sky to 0xFF45B8EC.toInt(),
    R.string.screen_appearance_color_emerald to 0xFF087D69.toInt(),
    R.string.screen_appearance_color_green to 0xFF46A34C.toInt(),
    R.string.screen_appearance_color_red to 0xFFC7394C.toInt(),
    R.string.screen_appearance_color_pink to 0xFFE9689F.toInt(),
    R.string.screen_appearance_color_orange to 0xFFF1843A.toInt(),
    R.string.screen_appearance_color_graphite to 0xFF343847.toInt(),
)

/**
 * Preset accent-colour swatches followed by an optional HSV editor. [color]
 * is the selected ARGB colour (null = default); [currentColor] is the
 * colour shown on the "Default" swatch and used as the custom
 * editor's starting point.
 */
@Composable
fun AppearancePalette(
    color: Int?,
    currentColor: Color,
    onCustomColorChange: (Int) -> Unit,
    onColorSelected: (Int?) -> Unit,
) {
    // Saved across configuration changes and seeded only once from the first color, so a later
    // change of color neither opens nor closes the editor; only the switch and preset taps change
    // it.
    val isCustom = rememberSaveable { mutableStateOf(color != null) }
    FlowRow(
        modifier = Modifier
            .padding(horizontal = 16.dp)
            .selectableGroup(),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        presetColors.forEach { (nameRes, value) ->
            val name = stringResource(nameRes)
            // Plain equality against the preset value: a null color selects the first swatch, and
            // a custom colour matching no preset leaves every swatch unselected.
            val selected = color == value
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clip(CircleShape)
                    .selectable(
                        selected = selected,
                        role = Role.RadioButton,
                        onClick = {
                            isCustom.value = false
                            onColorSelected(value)
                        },
                    )
                    .semantics(mergeDescendants = false) { contentDescription = name },
                contentAlignment = Alignment.Center,
            ) {
                // The null preset borrows currentColor, so the default swatch shows the colour
                // that is applied now.
                ColorSwatch(
                    color = if (value != null) Color(value) else currentColor,
                    selected = selected,
                )
            }
        }
    }
    // Turning the switch off only hides the editor; it reports nothing back, so the last chosen
    // colour stays applied.
    PreferenceSwitch(
        title = stringResource(R.string.screen_appearance_color_custom),
        isChecked = isCustom.value,
        onCheckedChange = { isCustom.value = it },
    )
    if (isCustom.value) {
        // With no chosen colour the editor starts from currentColor; for example, a null color
        // with an opaque blue current colour seeds the sliders with that blue's hue, saturation
        // and brightness.
        CustomPalette(
            color = color ?: currentColor.toArgb(),
            onColorChange = onCustomColorChange,
            onColorSelected = { onColorSelected(it) },
        )
    }
}

@Composable
fun ColorSwatch(
    color: Color,
    selected: Boolean = false,
) {
    val shape = CircleShape
    Box(
        modifier = Modifier
            .size(32.dp)
            .background(color, shape)
            .border(1.dp, ElementTheme.colors.borderInteractiveSecondary, shape),
        contentAlignment = Alignment.Center,
    ) {
        // The check mark appears only on the selected swatch and is tinted with readableForeground
        // of that swatch's own colour.
        if (selected) {
            Icon(
                imageVector = ImageVector.vectorResource(R.drawable.ic_compound_check),
                contentDescription = null,
                modifier = Modifier.size(18.dp),
                tint = color.readableForeground(),
            )
        }
    }
}

@Composable
private fun CustomPalette(
    color: Int,
    onColorChange: (Int) -> Unit,
    onColorSelected: (Int) -> Unit,
) {
    // colorToHSV fills hue in degrees and saturation and value in 0..1. This runs on every
    // recomposition, but the saved states below read it only on first composition, so a later
    // change of color does not move the sliders.
    val hsv = FloatArray(3)
    AndroidColor.colorToHSV(color, hsv)
    val h = rememberSaveable { mutableStateOf(hsv[0]) } // 0-360
    val s = rememberSaveable { mutableStateOf(hsv[1]) } // 0-1
    val v = rememberSaveable { mutableStateOf(hsv[2]) } // 0-1
    // Rebuilds the colour from all three saved states at call time; for example, hue 120,
    // saturation 1 and value 1 give opaque 0xFF00FF00.
    fun currentColor(): Int {
        return Color.hsv(h.value, s.value, v.value).toArgb()
    }
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        // Each slider writes its state before calling back, so currentColor() already sees the new
        // position. onValueChange fires on every drag step for a live preview, and
        // onValueChangeFinished reports once when the drag ends.
        PaletteSlider(
            label = R.string.screen_appearance_color_hue,
            value = h.value,
            valueRange = 0f..360f,
            onValueChange = { h.value = it; onColorChange(currentColor()) },
            onValueChangeFinished = { onColorSelected(currentColor()) },
        )
        PaletteSlider(
            label = R.string.screen_appearance_color_saturation,
            value = s.value,
            valueRange = 0f..1f,
            onValueChange = { s.value = it; onColorChange(currentColor()) },
            onValueChangeFinished = { onColorSelected(currentColor()) },
        )
        PaletteSlider(
            label = R.string.screen_appearance_color_brightness,
            value = v.value,
            valueRange = 0f..1f,
            onValueChange = { v.value = it; onColorChange(currentColor()) },
            onValueChangeFinished = { onColorSelected(currentColor()) },
        )
    }
}

@Composable
private fun PaletteSlider(
    @StringRes label: Int,
    value: Float,
    valueRange: ClosedFloatingPointRange<Float>,
    onValueChange: (Float) -> Unit,
    onValueChangeFinished: () -> Unit,
) {
    // The same label text is both shown above the slider and set as the slider's content
    // description.
    val name = stringResource(label)
    Text(
        text = name,
        style = ElementTheme.typography.fontBodyMdRegular,
    )
    Slider(
        value = value,
        onValueChange = onValueChange,
        modifier = Modifier
            .fillMaxWidth()
            .semantics(mergeDescendants = false) { contentDescription = name },
        valueRange = valueRange,
        onValueChangeFinished = onValueChangeFinished,
    )
}

/** [AppearancePalette] by its compiled name, for Java code that holds the composer ([currentColor] packed). */
fun AppearancePalette_3IgeMak(
    color: Int?,
    currentColor: Long,
    onCustomColorChange: Function1<Int, Unit>,
    onColorSelected: Function1<Int?, Unit>,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
) {
    // currentColor arrives as a Long and is reinterpreted as the unsigned packed value that Color
    // wraps before the call is forwarded to AppearancePalette.
    androidx.compose.runtime.ComposeUpdater.call(composer) {
        AppearancePalette(color, Color(currentColor.toULong()), onCustomColorChange, onColorSelected)
    }
}
