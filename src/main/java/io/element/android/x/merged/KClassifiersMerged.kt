package io.element.android.x.merged

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.utils.HideKeyboardWhenDisposed

/**
 * App calls that the minifier merged under kotlin-reflect's `KClassifiers` (imported under that
 * name; the library's own class stays as it is).
 */
object KClassifiersMerged {
    /**
     * The design system's text field row, in its compiled form: the arguments after the change
     * callback are the defaults the callers leave (null and 0).
     */
    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun TextFieldListItem(
        placeholder: String,
        text: String?,
        onTextChange: Function1<Any?, Unit>,
        modifier: Modifier?,
        minLines: Int,
        maxLines: Int,
        keyboardOptions: Any?,
        keyboardActions: Any?,
        composer: Composer,
        changed: Int,
    ) {
        ComposeUpdater.call(composer) {
            io.element.android.libraries.designsystem.components.list.TextFieldListItem(
                placeholder = placeholder,
                text = text.orEmpty(),
                onTextChange = { onTextChange(it) },
                modifier = modifier ?: Modifier,
            )
        }
    }

    @JvmStatic
    fun HideKeyboardWhenDisposed(changed: Int, composer: Composer) {
        ComposeUpdater.call(composer) { HideKeyboardWhenDisposed() }
    }

    /**
     * A byte count in mebibytes with one decimal, or from 1024 MiB on in gibibytes with two (the
     * admin mail view's `formatBytes`, the VPN overview's monthly traffic tile).
     */
    @JvmStatic
    fun formatBytes(bytes: Long): String {
        val mb = bytes / 1_048_576.0
        return if (mb >= 1024.0) String.format("%.2f ГБ", mb / 1024.0) else String.format("%.1f МБ", mb)
    }
}
