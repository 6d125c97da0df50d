package io.element.android.libraries.androidutils.system

import android.content.Context
import android.os.Build
import android.widget.Toast
import io.element.android.libraries.androidutils.clipboard.AndroidClipboardHelper

/**
 * Copies [text] to the clipboard and, where the system shows no copy confirmation of its own
 * (before Android 13), shows [toastMessage] when one is given.
 */
fun Context.copyToClipboard(text: String, toastMessage: String? = null) {
    AndroidClipboardHelper(this).copyPlainText(text)
    if (toastMessage != null && Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        Toast.makeText(this, toastMessage, Toast.LENGTH_SHORT).show()
    }
}
