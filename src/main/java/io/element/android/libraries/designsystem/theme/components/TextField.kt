/*
 * Builds outlined text fields on material3's OutlinedTextField. TextField takes plain strings for
 * the label, placeholder and hint and wraps each one in a Text slot. It also maps
 * TextFieldValidity to the error state. OutlinedTextField is the slot form: it passes composables
 * through and adds min and max line counts.
 */
package io.element.android.libraries.designsystem.theme.components

import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.VisualTransformation
import io.element.android.compound.theme.ElementTheme

/**
 * A text field with a label above the value and a hint below it; an [TextFieldValidity.Invalid]
 * value shows both in the error colour.
 */
@Composable
fun TextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: String? = null,
    placeholder: String? = null,
    supportingText: String? = null,
    validity: TextFieldValidity = TextFieldValidity.None,
    singleLine: Boolean = false,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    trailingIcon: @Composable (() -> Unit)? = null,
) {
    // Only Invalid sets the error state. None and Valid look the same.
    val isError = validity == TextFieldValidity.Invalid
    // A null string gives a null slot, so the field reserves no space for it. The label has no
    // explicit colour, so it takes the content colour the field provides. The hint switches to the
    // critical colour when the value is invalid. Line counts are not passed, so singleLine alone
    // decides them.
    androidx.compose.material3.OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        label = label?.let { { Text(it) } },
        placeholder = placeholder?.let { { Text(it, color = ElementTheme.colors.textSecondary) } },
        supportingText = supportingText?.let {
            { Text(it, color = if (isError) ElementTheme.colors.textCriticalPrimary else ElementTheme.colors.textSecondary) }
        },
        isError = isError,
        singleLine = singleLine,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        visualTransformation = visualTransformation,
        trailingIcon = trailingIcon,
    )
}

/** The outlined field with slots for its label and hint. */
@Composable
fun OutlinedTextField(
    value: String,
    onValueChange: (String) -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    label: @Composable (() -> Unit)? = null,
    placeholder: @Composable (() -> Unit)? = null,
    supportingText: @Composable (() -> Unit)? = null,
    isError: Boolean = false,
    singleLine: Boolean = false,
    minLines: Int = 1,
    maxLines: Int = if (singleLine) 1 else Int.MAX_VALUE,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    trailingIcon: @Composable (() -> Unit)? = null,
) {
    // The maxLines default is computed from singleLine at each call. With singleLine true it is 1;
    // otherwise the field grows without limit unless the caller passes a number.
    androidx.compose.material3.OutlinedTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        label = label,
        placeholder = placeholder,
        supportingText = supportingText,
        isError = isError,
        singleLine = singleLine,
        minLines = minLines,
        maxLines = maxLines,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        trailingIcon = trailingIcon,
    )
}
