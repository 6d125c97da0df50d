/*
 * Themes the three Material 3 buttons. Each takes its minimum height and padding from ButtonSize,
 * its text style from the design system and its colours from ElementTheme, and destructive
 * switches it to the critical colours. Only Button can show a spinner. The Composer-taking
 * overloads of Button and TextButton rebuild their arguments from the default bit mask (modifier
 * 4, enabled 8, size 16, progress 32, destructive 64, shape 128). A set bit or a null value gives
 * that parameter's default before the composable is called inside ComposeUpdater.call.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.ButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme

/**
 * The filled action button. [destructive] paints it in the critical colour; [showProgress] shows
 * a spinner in place of the text while work runs.
 */
@Composable
fun Button(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    size: ButtonSize = ButtonSize.Large,
    showProgress: Boolean = false,
    destructive: Boolean = false,
    shape: Shape = CircleShape,
) {
    val container = if (destructive) ElementTheme.colors.bgCriticalPrimary else ElementTheme.colors.bgActionPrimaryRest
    // While showProgress is on, the button is disabled so that repeat taps cannot start the work
    // again, and the disabled colours apply. The minimum height still lets taller content make the
    // button grow.
    androidx.compose.material3.Button(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = size.minHeight),
        enabled = enabled && !showProgress,
        shape = shape,
        colors = ButtonDefaults.buttonColors(
            containerColor = container,
            contentColor = ElementTheme.colors.textOnSolidPrimary,
            disabledContainerColor = ElementTheme.colors.bgActionPrimaryDisabled,
            disabledContentColor = ElementTheme.colors.textDisabled,
        ),
        contentPadding = size.contentPadding,
    ) {
        if (showProgress) {
            // The spinner sets its own colour, so it keeps iconOnSolidPrimary even though the
            // disabled content colour is in force while it shows.
            CircularProgressIndicator(modifier = Modifier.size(18.dp), color = ElementTheme.colors.iconOnSolidPrimary, strokeWidth = 2.dp)
        } else {
            // No colour is given, so the text takes the content colour supplied by the Material
            // button, which switches to the disabled colour when the button is disabled.
            Text(text = text, style = ElementTheme.typography.fontBodyLgMedium)
        }
    }
}

/** The outlined secondary button. */
@Composable
fun OutlinedButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    size: ButtonSize = ButtonSize.Large,
    destructive: Boolean = false,
) {
    // Only the content colour is set here, so the container, border and disabled colours are
    // Material's outlined defaults; there is no progress state.
    androidx.compose.material3.OutlinedButton(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = size.minHeight),
        enabled = enabled,
        contentPadding = size.contentPadding,
        colors = ButtonDefaults.outlinedButtonColors(
            contentColor = if (destructive) ElementTheme.colors.textCriticalPrimary else ElementTheme.colors.textPrimary,
        ),
    ) {
        Text(text = text, style = ElementTheme.typography.fontBodyLgMedium)
    }
}

/** The text-only button, for dialogs and bars. */
@Composable
fun TextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    size: ButtonSize = ButtonSize.Medium,
    destructive: Boolean = false,
) {
    androidx.compose.material3.TextButton(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = size.minHeight),
        enabled = enabled,
        contentPadding = size.contentPadding,
        colors = ButtonDefaults.textButtonColors(
            contentColor = if (destructive) ElementTheme.colors.textCriticalPrimary else ElementTheme.colors.textPrimary,
            disabledContentColor = ElementTheme.colors.textDisabled,
        ),
    ) {
        Text(text = text, style = ElementTheme.typography.fontBodyLgMedium)
    }
}

/**
 * [TextButton] as decompiled code calls it, with the composer in hand: a null [modifier] or
 * [size] (or its bit 2 / bit 4 in [default]) keeps the default.
 */
@Suppress("UNUSED_PARAMETER")
fun TextButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier?,
    enabled: Boolean,
    size: ButtonSize?,
    showProgress: Boolean,
    destructive: Boolean,
    leadingIcon: Any?,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
    default: Int,
) {
    // Only the modifier, enabled, size and destructive bits are read. For example, default = 20 (4
    // + 16) gives Modifier and ButtonSize.Medium whatever was passed.
    androidx.compose.runtime.ComposeUpdater.call(composer) {
        TextButton(
            text = text,
            onClick = onClick,
            modifier = if (default and 4 != 0 || modifier == null) Modifier else modifier,
            enabled = if (default and 8 != 0) true else enabled,
            size = if (default and 16 != 0 || size == null) ButtonSize.Medium else size,
            destructive = if (default and 64 != 0) false else destructive,
        )
    }
}

/**
 * [Button] as decompiled code calls it, with the composer in hand: a null [modifier], [size] or
 * [shape] (or its bit in [default]: modifier 2, enabled 3, size 4, progress 5, destructive 6,
 * shape 7) keeps the default.
 */
@Suppress("UNUSED_PARAMETER")
fun Button(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier?,
    enabled: Boolean,
    size: ButtonSize?,
    showProgress: Boolean,
    destructive: Boolean,
    shape: Shape?,
    extra: Boolean,
    composer: androidx.compose.runtime.Composer,
    changed: Int,
    default: Int,
) {
    // Example: default = 96 (32 + 64) forces no spinner and the non-destructive colours, while the
    // passed size and shape are kept unless they are null.
    androidx.compose.runtime.ComposeUpdater.call(composer) {
        Button(
            text = text,
            onClick = onClick,
            modifier = if (default and 4 != 0 || modifier == null) Modifier else modifier,
            enabled = if (default and 8 != 0) true else enabled,
            size = if (default and 16 != 0 || size == null) ButtonSize.Large else size,
            showProgress = if (default and 32 != 0) false else showProgress,
            destructive = if (default and 64 != 0) false else destructive,
            shape = if (default and 128 != 0 || shape == null) CircleShape else shape,
        )
    }
}
