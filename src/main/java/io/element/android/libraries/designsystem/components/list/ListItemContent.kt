package io.element.android.libraries.designsystem.components.list

import androidx.compose.material3.RadioButton
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.IconSource

/** What a list row shows before or after its text. */
sealed interface ListItemContent {
    /** An icon. */
    data class Icon(val iconSource: IconSource, val contentDescription: String? = null) : ListItemContent

    /** A short text, such as a count. */
    data class Text(val text: String) : ListItemContent

    /** A switch showing [checked]; the row's click toggles it. */
    data class Switch(val checked: Boolean, val enabled: Boolean = true) : ListItemContent

    /** A radio button showing [selected]; the row's click selects it. */
    data class RadioButton(val selected: Boolean, val enabled: Boolean = true) : ListItemContent

    /** A custom slot. */
    data class Custom(val content: @Composable () -> Unit) : ListItemContent

    @Composable
    fun View() {
        when (this) {
            is Icon -> io.element.android.libraries.designsystem.theme.components.Icon(
                iconSource = iconSource,
                contentDescription = contentDescription,
                tint = ElementTheme.colors.iconSecondary,
            )
            is Text -> io.element.android.libraries.designsystem.theme.components.Text(
                text = text,
                style = ElementTheme.typography.fontBodyMdRegular,
                color = ElementTheme.colors.textSecondary,
            )
            is Switch -> io.element.android.libraries.designsystem.theme.components.Switch(checked = checked, onCheckedChange = null, enabled = enabled)
            is RadioButton -> RadioButton(
                selected = selected,
                onClick = null,
                enabled = enabled,
                colors = RadioButtonDefaults.colors(selectedColor = ElementTheme.colors.bgAccentRest),
            )
            is Custom -> content()
        }
    }
}
