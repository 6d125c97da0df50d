package io.element.android.features.userprofile.shared.blockuser

import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import io.element.android.features.userprofile.api.UserProfileState

/**
 * The block section and its dialogs by the compiled names that the decompiled profile body and
 * merged dialog lambdas call (`BlockUserDialogs.kt` itself compiles as `BlockUserDialogsUi`).
 */
object BlockUserDialogsKt {
    /** [shown]: the compiled section's flag (the profile passes whether no secret chat is offered); nothing shows its use. */
    @JvmStatic
    fun BlockUserSection(state: UserProfileState, modifier: Modifier?, shown: Boolean, composer: Composer, changed: Int, default: Int) {
        ComposeUpdater.call(composer) { io.element.android.features.userprofile.shared.blockuser.BlockUserSection(state, modifier ?: Modifier) }
    }

    @JvmStatic
    fun BlockUserDialogs(state: UserProfileState, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) { io.element.android.features.userprofile.shared.blockuser.BlockUserDialogs(state) }
    }

    @JvmStatic
    fun BlockConfirmationDialog(onBlockClick: () -> Unit, onDismiss: () -> Unit, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) { io.element.android.features.userprofile.shared.blockuser.BlockConfirmationDialog(onBlockClick, onDismiss) }
    }

    @JvmStatic
    fun UnblockConfirmationDialog(onUnblockClick: () -> Unit, onDismiss: () -> Unit, composer: Composer, changed: Int) {
        ComposeUpdater.call(composer) { io.element.android.features.userprofile.shared.blockuser.UnblockConfirmationDialog(onUnblockClick, onDismiss) }
    }
}
