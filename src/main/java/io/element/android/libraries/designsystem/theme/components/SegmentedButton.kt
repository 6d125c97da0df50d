/*
 * Draws one choice in a single-choice segmented row. The scope extension turns index and count
 * into the row's corner shape and fixed theme colours. The second, plain function takes the row
 * scope and composer explicitly and runs the extension through runComposable. Its parameter order
 * differs from the extension's: enabled comes before onClick, and selected comes after
 * interactionSource. Anything that calls it must keep that order.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material3.SegmentedButton
import androidx.compose.material3.SegmentedButtonDefaults
import androidx.compose.material3.SingleChoiceSegmentedButtonRowScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.utils.runComposable

/**
 * One choice, at [index] of [count], of a single-choice segmented row: the shape rounds only the
 * row's outer corners; the selected choice takes the accent colours.
 */
@Composable
fun SingleChoiceSegmentedButtonRowScope.SegmentedButton(
    index: Int,
    count: Int,
    selected: Boolean,
    onClick: () -> Unit,
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    interactionSource: MutableInteractionSource? = null,
) {
    // The shape comes from itemShape. For count 3, index 0 rounds only the start corners, index 1
    // has square corners and index 2 rounds only the end corners. The border colour is the same
    // whether or not the choice is selected, so only the fill and text colour mark the selected
    // choice.
    SegmentedButton(
        selected = selected,
        onClick = onClick,
        shape = SegmentedButtonDefaults.itemShape(index = index, count = count),
        modifier = modifier,
        enabled = enabled,
        colors = SegmentedButtonDefaults.colors(
            activeContainerColor = ElementTheme.colors.bgActionPrimaryRest,
            activeContentColor = ElementTheme.colors.textOnSolidPrimary,
            activeBorderColor = ElementTheme.colors.borderInteractivePrimary,
            inactiveContainerColor = ElementTheme.colors.bgCanvasDefault,
            inactiveContentColor = ElementTheme.colors.textPrimary,
            inactiveBorderColor = ElementTheme.colors.borderInteractivePrimary,
        ),
        interactionSource = interactionSource,
        label = { Text(text = text) },
    )
}

/** [SegmentedButton] by its compiled form: the row scope first, then the arguments in the order the restart lambda keeps. */
fun SegmentedButton(
    scope: SingleChoiceSegmentedButtonRowScope,
    index: Int,
    count: Int,
    enabled: Boolean,
    onClick: Function0<Unit>,
    label: String,
    modifier: Modifier?,
    interactionSource: MutableInteractionSource?,
    selected: Boolean,
    composer: Composer,
    changed: Int,
) {
    // The changed flags are accepted to match the signature and are not read here.
    composer.runComposable {
        // A null modifier falls back to the empty Modifier, and the label string becomes the text
        // slot.
        scope.SegmentedButton(
            index = index,
            count = count,
            selected = selected,
            onClick = onClick,
            text = label,
            modifier = modifier ?: Modifier,
            enabled = enabled,
            interactionSource = interactionSource,
        )
    }
}
