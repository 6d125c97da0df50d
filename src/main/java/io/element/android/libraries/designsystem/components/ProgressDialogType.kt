package io.element.android.libraries.designsystem.components

/** Whether a progress dialog shows how far the work is ([Determinate], 0..1) or just that it runs. */
sealed interface ProgressDialogType {
    data class Determinate(val progress: Float) : ProgressDialogType

    data object Indeterminate : ProgressDialogType
}
