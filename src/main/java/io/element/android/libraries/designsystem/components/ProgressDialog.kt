/*
 * Shows a modal dialog whose content is a rounded surface stacking three things: the progress
 * indicator, an optional text and an optional cancel button. The content composable can also be
 * used without the dialog. It takes the indicator as a slot, and the dialog fills that slot from
 * the progress type. A third overload takes nullable arguments and replaces each null with the
 * dialog's default before calling the composable form through runComposable on the given composer.
 */
package io.element.android.libraries.designsystem.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.CircularProgressIndicator
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import io.element.android.libraries.designsystem.utils.runComposable
import ua.tubody.messenger.R

/**
 * A blocking dialog shown while some work runs. It can't be dismissed by back or by tapping
 * outside; with [showCancelButton] it offers a cancel button that calls [onDismissRequest].
 */
@Composable
fun ProgressDialog(
    modifier: Modifier = Modifier,
    text: String? = null,
    type: ProgressDialogType = ProgressDialogType.Indeterminate,
    properties: DialogProperties = DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
    showCancelButton: Boolean = false,
    onDismissRequest: () -> Unit = {},
) {
    // The same callback goes to Dialog and to the cancel button. With the default properties,
    // neither back nor a tap outside calls it; only the cancel button can.
    Dialog(onDismissRequest = onDismissRequest, properties = properties) {
        // Each call builds the indicator slot again from type, so a new progress value redraws the
        // ring.
        ProgressDialogContent(
            modifier = modifier,
            text = text,
            showCancelButton = showCancelButton,
            onCancelClick = onDismissRequest,
            progressIndicator = {
                when (type) {
                    is ProgressDialogType.Determinate -> CircularProgressIndicator(
                        progress = { type.progress.coerceIn(0f, 1f) },
                        modifier = Modifier.size(40.dp),
                    )
                    // This is also the default when no type is given.
                    ProgressDialogType.Indeterminate -> CircularProgressIndicator(modifier = Modifier.size(40.dp))
                }
            },
        )
    }
}

/**
 * Draws the dialog body without any window, so it can be shown on its own.
 */
@Composable
fun ProgressDialogContent(
    modifier: Modifier = Modifier,
    text: String? = null,
    showCancelButton: Boolean = false,
    onCancelClick: () -> Unit = {},
    progressIndicator: @Composable () -> Unit = { CircularProgressIndicator(modifier = Modifier.size(40.dp)) },
) {
    // The surface has 12 dp rounded corners and the default canvas colour.
    Surface(
        modifier = modifier,
        shape = RoundedCornerShape(12.dp),
        color = ElementTheme.colors.bgCanvasDefault,
    ) {
        // The items are 24 dp inside the edges, centred horizontally and 16 dp apart.
        Column(
            modifier = Modifier.padding(24.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(16.dp),
        ) {
            // The indicator always comes first; the default slot is a 40 dp indeterminate ring.
            progressIndicator()
            // Null and empty text both leave the text out, so no empty gap is drawn.
            if (!text.isNullOrEmpty()) {
                // Inside this branch the smart cast makes the text non-null.
                Text(text = text, style = ElementTheme.typography.fontBodyLgRegular, color = ElementTheme.colors.textPrimary)
            }
            // The button shows the resource string for cancel and calls onCancelClick; without it,
            // nothing in the body closes the dialog.
            if (showCancelButton) {
                // In ProgressDialog this click is the dismiss callback.
                TextButton(text = stringResource(R.string.action_cancel), onClick = onCancelClick)
            }
        }
    }
}

/**
 * [ProgressDialog] for code that holds the composer: modifier, text, type, dialog properties,
 * cancel button, dismiss callback, a seventh argument that the callers always leave out, then the
 * composer, the changed flags and the mask of arguments left at their default (null takes the
 * default too).
 */
@Suppress("UNUSED_PARAMETER")
fun ProgressDialog(
    modifier: Modifier?,
    text: String?,
    type: ProgressDialogType?,
    properties: DialogProperties?,
    showCancelButton: Boolean,
    onDismissRequest: (() -> Unit)?,
    unused: Any?,
    composer: Composer,
    changed: Int,
    default: Int,
) {
    // The changed and unused arguments are not read. Only the default mask and the nulls decide
    // which values are used.
    composer.runComposable {
        // Nulls become the defaults of the composable form: modifier, indeterminate type,
        // non-dismissable properties and a no-op callback. For example, a mask of 0b10000 forces
        // showCancelButton to false even when true is passed, while any other mask keeps the value
        // passed.
        ProgressDialog(
            modifier = modifier ?: Modifier,
            text = text,
            type = type ?: ProgressDialogType.Indeterminate,
            properties = properties ?: DialogProperties(dismissOnBackPress = false, dismissOnClickOutside = false),
            showCancelButton = if (default and 0b10000 != 0) false else showCancelButton,
            onDismissRequest = onDismissRequest ?: {},
        )
    }
}
