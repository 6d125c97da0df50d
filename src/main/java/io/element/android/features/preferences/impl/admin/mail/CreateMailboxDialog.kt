/*
 * Shows the create-mailbox form and sends its values through the area's event sink. Every field is
 * a remembered holder local to the dialog, so values survive recomposition but go back to their
 * defaults when the dialog is opened again. Two flags, read on each recomposition, decide which
 * fields appear: whether the overview allows the service form, and whether its switch is on. The
 * holders and the sending callback go to AdminMailCreateLambda, and its result is the confirm
 * action.
 */
package io.element.android.features.preferences.impl.admin.mail

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Switch
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.preferences.impl.admin.AdminDialog
import io.element.android.features.preferences.impl.admin.rewards.DialogScroll
import io.element.android.libraries.designsystem.theme.components.Text

/**
 * A new mailbox of the admin mail area: the fields the first commit's [AdminMailCreateLambda] reads,
 * which sends them as [AdminMailEvent.CreateMailbox] (the owner's account, the address, quota in MB,
 * the official mark, mails a day) or, with the service switch (shown where the overview allows service
 * mailboxes), as [AdminMailEvent.CreateServiceMailbox] (address, quota, mails a day, the member
 * accounts). The dialog closes once the event is sent.
 */
@Composable
internal fun CreateMailboxDialog(state: AdminMailState, onDismiss: () -> Unit) {
    // A null overview counts as false, so until an overview is loaded the switch is hidden and
    // only the personal form appears.
    val serviceMode = state.overview?.canInspectMail == true
    val service = remember { mutableStateOf(false) }
    val members = remember { mutableStateOf("") }
    val address = remember { mutableStateOf("") }
    // Defaults are kept as text because the fields edit text: 1024 and 100 for a service mailbox,
    // 500 and 30 for a personal one.
    val serviceQuota = remember { mutableStateOf("1024") }
    val serviceLimit = remember { mutableStateOf("100") }
    val owner = remember { mutableStateOf("") }
    val quota = remember { mutableStateOf("500") }
    val official = remember { mutableStateOf(false) }
    val limit = remember { mutableStateOf("30") }
    // Both must hold. If the switch is on but the overview stops allowing service mailboxes, the
    // personal form comes back, and the switch keeps its remembered value.
    val isService = service.value && serviceMode
    // The confirm action is rebuilt on every recomposition, so it always sees the current
    // isService value and mutating flag.
    val create = AdminMailCreateLambda(
        !state.isMutating, isService, { event ->
            state.eventSink(event as AdminMailEvent)
            // Sending and closing happen in the same callback, so a sent form never stays open.
            onDismiss()
        },
        members, address, serviceQuota, serviceLimit, owner, quota, official, limit,
    )
    AdminDialog(
        title = "Создать ящик",
        dismissText = "Отмена",
        onDismiss = onDismiss,
        confirmText = if (isService) "Создать служебный" else "Создать ящик",
        onConfirm = create,
        confirmEnabled = !state.isMutating,
    ) {
        DialogScroll {
            // The switch is drawn only when serviceMode is true. Without it the service flag
            // cannot be changed.
            if (serviceMode) SwitchLine("Служебный ящик", service.value) { service.value = it }
            if (!isService) Field(owner.value, { owner.value = it }, "@user:server")
            // The placeholder shows the overview's domain after "@", for example "@example.org".
            // With no overview it is only "@".
            Field(address.value, { address.value = it }, "@${state.overview?.domain.orEmpty()}")
            if (isService) {
                Field(serviceQuota.value, { serviceQuota.value = it }, "Квота, МБ")
                Field(serviceLimit.value, { serviceLimit.value = it }, "Писем в сутки")
                // Members are typed as one comma-separated line. This dialog does not split or
                // check them.
                Field(members.value, { members.value = it }, "@user:server, @user:server")
            } else {
                Field(quota.value, { quota.value = it }, "Квота, МБ")
                Field(limit.value, { limit.value = it }, "Писем в сутки")
                SwitchLine("Служебный", official.value) { official.value = it }
            }
        }
    }
}

/**
 * One-line outlined text field whose label also serves as its hint.
 */
@Composable
private fun Field(value: String, onValueChange: (String) -> Unit, label: String) {
    OutlinedTextField(value = value, onValueChange = onValueChange, label = { Text(text = label) }, singleLine = true)
}

/**
 * Puts the switch first and the title 8 dp after it, both centred vertically.
 */
@Composable
private fun SwitchLine(title: String, checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        Switch(checked = checked, onCheckedChange = onCheckedChange)
        Spacer(Modifier.width(8.dp))
        Text(text = title, color = ElementTheme.colors.textPrimary, style = ElementTheme.typography.fontBodyMdMedium)
    }
}
