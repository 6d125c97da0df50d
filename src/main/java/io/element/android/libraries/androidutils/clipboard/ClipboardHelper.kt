package io.element.android.libraries.androidutils.clipboard

/** Puts text on the system clipboard, as the screens that offer a "copy" ask. */
interface ClipboardHelper {
    fun copyPlainText(text: String, label: String = "")
}
