package io.element.android.call.ui

import androidx.compose.ui.graphics.vector.ImageVector

/** What the host app adds to the call screens. */
object ElementCallConfig {
    /** An extra button of the call's action bar: its [label], [icon] and what a tap does. */
    data class AdditionalAction(
        val label: String,
        val icon: ImageVector,
        val onClick: () -> Unit,
    )
}
