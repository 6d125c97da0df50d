package io.element.android.libraries.textcomposer.model

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

/** The composer's plain (markdown) editor: the text typed, and whether it asks for the keyboard's focus. */
class MarkdownTextEditorState(initialText: String?, initialFocus: Boolean) {
    var text: String by mutableStateOf(initialText.orEmpty())

    var requestFocus: Boolean by mutableStateOf(initialFocus)
}
