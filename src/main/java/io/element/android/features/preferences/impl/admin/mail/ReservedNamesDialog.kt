package io.element.android.features.preferences.impl.admin.mail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.ComposeUpdater
import androidx.compose.runtime.Composer
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.preferences.impl.about.PreferencesAction
import io.element.android.features.preferences.impl.admin.AdminDialog
import io.element.android.features.preferences.impl.admin.AdminSecondaryButton
import io.element.android.features.preferences.impl.admin.AdminTextButton
import io.element.android.features.preferences.impl.admin.rewards.DialogScroll
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.tubodymail.TuBodyMailReservedName

/**
 * The mail domain's reserved names (the addresses no mailbox may take), by the compiled form its
 * restart lambda ([AdminMailReservedNamesLambda]) calls: each name as an address on the overview's
 * domain, the operator's own ones with a remove button, and a field whose name is added. The add
 * and remove clicks are the first commit's [PreferencesAction] 7 and 8. Without an overview
 * nothing is drawn.
 */
fun ReservedNamesDialog(state: AdminMailState, onDismiss: () -> Unit, composer: Composer, changed: Int) = ComposeUpdater.call(composer) {
    val overview = state.overview ?: return@call
    val newName = remember { mutableStateOf("") }
    AdminDialog(title = "Служебные адреса", dismissText = "Готово", onDismiss = onDismiss) {
        DialogScroll {
            overview.reservedNames.filterIsInstance<TuBodyMailReservedName>().forEach { reserved ->
                Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                    Text(
                        text = "${reserved.name}@${overview.domain}",
                        color = ElementTheme.colors.textPrimary,
                        style = ElementTheme.typography.fontBodySmMedium,
                        modifier = Modifier.weight(1f),
                    )
                    if (!reserved.isBuiltin) AdminTextButton("Удалить", PreferencesAction(8, state, reserved)::invoke)
                }
            }
            OutlinedTextField(value = newName.value, onValueChange = { newName.value = it }, singleLine = true, modifier = Modifier.fillMaxWidth())
            AdminSecondaryButton("Добавить", PreferencesAction(7, state, newName)::invoke)
        }
    }
}
