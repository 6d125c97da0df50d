/*
 * Shows a single-line TextField across the full width, with list-row padding.
 */
package io.element.android.libraries.designsystem.components.list

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.theme.components.TextField

/** A list row holding a one-line text field; [placeholder] shows while [text] is empty. */
@Composable
fun TextFieldListItem(
    placeholder: String,
    text: String,
    onTextChange: (String) -> Unit,
    modifier: Modifier = Modifier,
) {
    // The field is controlled: each edit goes to onTextChange and shows only when the caller
    // passes the new text back. fillMaxWidth comes before padding, so the 16 dp sides lie inside
    // the full width.
    TextField(
        value = text,
        onValueChange = onTextChange,
        placeholder = placeholder,
        singleLine = true,
        modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 4.dp),
    )
}
