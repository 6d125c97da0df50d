package io.element.android.features.preferences.impl.admin.mail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.features.preferences.impl.admin.AdminDialog
import io.element.android.features.preferences.impl.admin.AdminSecondaryButton
import io.element.android.features.preferences.impl.admin.AdminTextField

/**
 * The admin mail view's composables by their compiled names, for code that holds the composer
 * (the admin panel's section switch and its restart lambdas). The first commit's `AdminMailViewKt.kt`
 * compiles to `AdminMailViewKtKt`, so this object keeps the name its callers use.
 */
object AdminMailViewKt {
    /** The mail section of the admin panel ([AdminMailArea]); a null modifier is the default one. */
    @JvmStatic
    fun AdminMailSection(state: AdminMailState, modifier: Modifier?, composer: Composer?, changed: Int) {
        ComposeUpdater.call(requireNotNull(composer)) { AdminMailArea(state, modifier ?: Modifier) }
    }

    /** The users' mail access: an account and allow or deny, handed to [onSetAccess]. */
    @JvmStatic
    fun AccessDialog(onDismiss: () -> Unit, onSetAccess: (String, Boolean) -> Unit, composer: Composer?, changed: Int) {
        ComposeUpdater.call(requireNotNull(composer)) { MailAccessDialog(onDismiss, onSetAccess) }
    }
}

@Composable
private fun MailAccessDialog(onDismiss: () -> Unit, onSetAccess: (String, Boolean) -> Unit) {
    val account = remember { mutableStateOf("") }
    AdminDialog(
        title = "Доступ пользователей",
        dismissText = "Отмена",
        onDismiss = onDismiss,
    ) {
        AdminTextField(account.value, { account.value = it }, "@user:server")
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            AdminSecondaryButton("Разрешить", { onSetAccess(account.value, true) }, enabled = account.value.isNotBlank())
            AdminSecondaryButton("Запретить", { onSetAccess(account.value, false) }, enabled = account.value.isNotBlank())
        }
    }
}
