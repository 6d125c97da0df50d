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

/** Shows the lines of a text file, each with its number. */
class DefaultTextFileViewer {
    @Composable
    fun Render(lines: List<String>, modifier: Modifier = Modifier) {
        LazyColumn(modifier = modifier) {
            itemsIndexed(lines) { index, line ->
                Row(modifier = Modifier.padding(vertical = 2.dp)) {
                    Text(text = "${index + 1}", fontFamily = FontFamily.Monospace, modifier = Modifier.padding(end = 8.dp))
                    Text(text = line, fontFamily = FontFamily.Monospace)
                }
            }
        }
    }
}
