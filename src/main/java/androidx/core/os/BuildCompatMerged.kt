package androidx.core.os

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/** App calls that the minifier merged under androidx.core's `BuildCompat`. */
object BuildCompatMerged {
    object Api30Impl {
        /** Hides the software keyboard of the window that holds [view]. */
        @JvmStatic
        fun hideKeyboard(view: View) {
            val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
            imm?.hideSoftInputFromWindow(view.windowToken, 0)
        }
    }
}
