package io.element.android.features.leaveroom.impl

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.libraries.designsystem.utils.runComposable

/** The leave-room composables by their compiled names, for code that holds the composer. */
object LeaveRoomViewKt {
    /** A flag set in [defaults] leaves that argument at its default (text, confirm text, destructive). */
    @JvmStatic
    fun LeaveRoomConfirmationDialog(
        visible: Boolean,
        title: String?,
        onConfirm: (() -> Unit)?,
        onDismiss: (() -> Unit)?,
        modifier: Modifier?,
        text: String?,
        confirmText: String?,
        destructive: Boolean,
        composer: Composer,
        changed: Int,
        defaults: Int,
    ) {
        composer.runComposable {
            LeaveRoomConfirmationDialog(
                visible = visible,
                title = title.orEmpty(),
                onConfirm = onConfirm ?: {},
                onDismiss = onDismiss ?: {},
                modifier = modifier ?: Modifier,
                text = text,
                confirmText = confirmText,
                destructive = if (defaults and 0b1000_0000 != 0) true else destructive,
            )
        }
    }
}
