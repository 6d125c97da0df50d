/*
 * Draws one folder: a back button, the path, and a tappable row for each entry. Each tap is handed
 * to onNavigateTo.
 */
package io.element.android.features.viewfolder.impl.folder

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TextButton
import ua.tubody.messenger.R

@Composable
fun ViewFolderView(
    state: ViewFolderState,
    onNavigateTo: (FolderItem) -> Unit,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Column(modifier = modifier.fillMaxSize().padding(16.dp)) {
        // The back button and the ".." row lead to the same place. In the folder flow, both go
        // back one screen or leave the flow.
        TextButton(text = stringResource(R.string.action_back), onClick = onBackClick)
        Text(text = state.path)
        LazyColumn {
            items(state.content) { item ->
                val text = when (item) {
                    FolderItem.Parent -> ".."
                    is FolderItem.Folder -> "${item.name}/"
                    is FolderItem.File -> "${item.name} (${item.formattedSize})"
                }
                Text(text = text, modifier = Modifier.fillMaxWidth().clickable { onNavigateTo(item) }.padding(vertical = 8.dp))
            }
        }
    }
}
