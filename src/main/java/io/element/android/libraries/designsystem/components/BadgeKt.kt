package io.element.android.libraries.designsystem.components

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.window.DialogProperties

/** The components of this package by their compiled names, for code that holds the composer. */
object BadgeKt {
    @JvmStatic
    fun ProgressDialog(
        modifier: Modifier?,
        text: String?,
        type: ProgressDialogType?,
        properties: DialogProperties?,
        showCancelButton: Boolean,
        onDismissRequest: (() -> Unit)?,
        unused: Any?,
        composer: Composer,
        changed: Int,
        default: Int,
    ) = io.element.android.libraries.designsystem.components.ProgressDialog(
        modifier, text, type, properties, showCancelButton, onDismissRequest, unused, composer, changed, default,
    )
}
