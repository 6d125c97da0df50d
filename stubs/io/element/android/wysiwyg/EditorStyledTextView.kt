// Stand-in for the rich-text editor library's styled text view (the maker's own library, not
// available here): a plain TextView that keeps the one switch the app sets.
package io.element.android.wysiwyg

import android.content.Context
import android.widget.TextView

class EditorStyledTextView(context: Context) : TextView(context) {
    /** Whether the text is parsed by the library's native code rather than by Android's. */
    private var nativeCodeEnabled = true

    fun setNativeCodeEnabled(enabled: Boolean) {
        nativeCodeEnabled = enabled
    }
}
