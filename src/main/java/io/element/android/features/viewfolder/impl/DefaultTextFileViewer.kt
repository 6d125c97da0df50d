package io.element.android.features.viewfolder.impl

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import androidx.compose.material3.Text
import androidx.compose.foundation.combinedClickable
import io.element.android.libraries.androidutils.clipboard.ClipboardHelper
import io.element.android.libraries.androidutils.toast.AndroidToastHelper
import ua.tubody.messenger.R

/**
 * Shows the lines of a text file, each with its number. With the clipboard and toast helpers the
 * graph hands it, a long press on a line copies that line and says so.
 */
class DefaultTextFileViewer(
    private val clipboardHelper: ClipboardHelper? = null,
    private val toastHelper: AndroidToastHelper? = null,
) {
    /** Copies [line] to the clipboard and tells the user. */
    fun copyLine(line: String) {
        val clipboard = clipboardHelper ?: return
        clipboard.copyPlainText(line, "line")
        toastHelper?.showToast(R.string.common_copied_to_clipboard)
    }

    @Composable
    fun Render(lines: List<String>, modifier: Modifier = Modifier) {
        LazyColumn(modifier = modifier) {
            itemsIndexed(lines) { index, line ->
                Row(modifier = Modifier.combinedClickable(onClick = {}, onLongClick = { copyLine(line) }).padding(vertical = 2.dp)) {
                    Text(text = "${index + 1}", fontFamily = FontFamily.Monospace, modifier = Modifier.padding(end = 8.dp))
                    Text(text = line, fontFamily = FontFamily.Monospace)
                }
            }
        }
    }
}
