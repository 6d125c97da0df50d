/*
 * Draws the file screen: back and copy buttons, the file name, then the lines once loaded, or the
 * error text on failure.
 */
package io.element.android.features.viewfolder.impl.file

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.features.viewfolder.impl.DefaultTextFileViewer
import io.element.android.libraries.architecture.AsyncData
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import ua.tubody.messenger.R

@Composable
fun ViewFileView(
    state: ViewFileState,
    textFileViewer: DefaultTextFileViewer,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
        Row {
            TextButton(text = stringResource(R.string.action_back), onClick = onBackClick)
            // Copy is shown even while loading or after a failure; the presenter copies only once
            // the lines have loaded.
            TextButton(text = stringResource(R.string.action_copy), onClick = { state.eventSink(ViewFileEvent.CopyContent) })
        }
        Text(text = state.name)
        // Loading falls to the else branch and draws nothing below the name. A failure with no
        // message shows the generic unknown-error text.
        when (val lines = state.lines) {
            is AsyncData.Success -> textFileViewer.Render(lines.data)
            is AsyncData.Failure -> Text(text = lines.error.message ?: stringResource(R.string.error_unknown))
            else -> Unit
        }
    }
}
