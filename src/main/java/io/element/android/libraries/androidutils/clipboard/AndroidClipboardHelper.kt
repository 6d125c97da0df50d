/*
 * Wraps the text in a labelled plain-text clip and makes it the system clipboard's primary clip.
 */
package io.element.android.libraries.androidutils.clipboard

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

/** Copies plain text to the system clipboard. */
class AndroidClipboardHelper(
    private val context: Context,
) : ClipboardHelper {
    /**
     * Looked up from the context on each access; nothing is cached.
     */
    private val clipboardManager: ClipboardManager
        get() = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    override fun copyPlainText(text: String, label: String) {
        clipboardManager.setPrimaryClip(ClipData.newPlainText(label, text))
    }
}
