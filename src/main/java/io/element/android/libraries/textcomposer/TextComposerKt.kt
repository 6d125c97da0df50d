package io.element.android.libraries.textcomposer

import androidx.compose.material3.AlertDialog
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.libraries.designsystem.theme.components.OutlinedTextField
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import androidx.compose.runtime.ComposeUpdater
import ua.tubody.messenger.R

/**
 * The text composer's compiled-name facade: its composables as the decompiled lambdas call them,
 * with the composer in hand and the changed flags, which the runtime recomputes.
 */
object TextComposerKt {
    /** The dialog that asks for the address of a link put on the selected text; OK gives it to [onSubmit]. */
    @JvmStatic
    fun CreateLinkWithoutTextDialog(onDismiss: Function0<*>, onSubmit: Function1<*, *>, composer: Composer, changed: Int) {
        @Suppress("UNCHECKED_CAST")
        ComposeUpdater.call(composer) { CreateLinkWithoutTextDialog(onDismiss as () -> Unit, onSubmit as (String) -> Unit) }
    }

    /** The dialog that asks for a link's text and address, with nothing selected; OK gives both to [onSubmit]. */
    @JvmStatic
    fun CreateLinkWithTextDialog(onDismiss: Function0<*>, onSubmit: Function2<*, *, *>, composer: Composer, changed: Int) {
        @Suppress("UNCHECKED_CAST")
        ComposeUpdater.call(composer) { CreateLinkWithTextDialog(onDismiss as () -> Unit, onSubmit as (String, String) -> Unit) }
    }
}

@Composable
private fun CreateLinkWithoutTextDialog(onDismiss: () -> Unit, onSubmit: (String) -> Unit) {
    var url by remember { mutableStateOf("") }
    LinkDialog(canSubmit = url.isNotBlank(), onDismiss = onDismiss, onSubmit = { onSubmit(url.trim()) }) {
        OutlinedTextField(value = url, onValueChange = { url = it }, singleLine = true, label = { Text(stringResource(R.string.rich_text_editor_url_placeholder)) })
    }
}

@Composable
private fun CreateLinkWithTextDialog(onDismiss: () -> Unit, onSubmit: (String, String) -> Unit) {
    var text by remember { mutableStateOf("") }
    var url by remember { mutableStateOf("") }
    // Both are needed: the text is what the message shows, the address what it opens.
    LinkDialog(canSubmit = text.isNotBlank() && url.isNotBlank(), onDismiss = onDismiss, onSubmit = { onSubmit(text, url.trim()) }) {
        OutlinedTextField(value = text, onValueChange = { text = it }, singleLine = true, label = { Text(stringResource(R.string.common_text)) })
        OutlinedTextField(value = url, onValueChange = { url = it }, singleLine = true, label = { Text(stringResource(R.string.rich_text_editor_url_placeholder)) })
    }
}

@Composable
private fun LinkDialog(canSubmit: Boolean, onDismiss: () -> Unit, onSubmit: () -> Unit, fields: @Composable () -> Unit) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { TextButton(text = stringResource(R.string.action_ok), onClick = onSubmit, enabled = canSubmit) },
        dismissButton = { TextButton(text = stringResource(R.string.action_cancel), onClick = onDismiss) },
        title = { Text(text = stringResource(R.string.rich_text_editor_url_placeholder), style = ElementTheme.typography.fontHeadingSmMedium) },
        text = { Column(verticalArrangement = Arrangement.spacedBy(8.dp)) { fields() } },
        containerColor = ElementTheme.colors.bgCanvasDefault,
    )
}
