// Stand-in for the rich-text editor library's editor state (the maker's own library, not available
// here): it keeps the message as HTML and inserts links into it.
package io.element.android.wysiwyg.compose

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import android.text.TextUtils

class RichTextEditorState(initialHtml: String = "") {
    /** The message as the editor holds it. */
    var messageHtml: String by mutableStateOf(initialHtml)
        private set

    /** Adds a link with [text] to [url] at the end of the message. */
    suspend fun insertLink(url: String, text: String) {
        messageHtml += "<a href=\"${TextUtils.htmlEncode(url)}\">${TextUtils.htmlEncode(text)}</a>"
    }
}
