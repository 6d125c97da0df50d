/*
 * Lays out the editable VPN profile fields in a column: rate and quota side by side, then max
 * devices, then a full-width save button. The caller owns the three MutableState objects. Each
 * field passes the edited text through digits and writes the result back, so the caller reads the
 * current values from those same states. The save button does not read those states. It hands
 * onSave the details and list it received, paired. Whether it is enabled is left to the caller
 * through isSaving and isValid.
 */
package io.element.android.features.preferences.impl.admin.vpn

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import io.element.android.features.preferences.impl.admin.AdminPrimaryButton
import io.element.android.features.preferences.impl.admin.AdminTextField
import io.element.android.features.preferences.impl.admin.AdminVpnItem
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminUserDetails
import ua.tubody.messenger.R

/** Editable profile fields and save button. */
@Composable
fun ColumnScope.AdminVpnFields(
    maxDevicesState: MutableState<String>,
    rateState: MutableState<String>,
    quotaState: MutableState<String>,
    isSaving: Boolean,
    isValid: Boolean,
    onSave: (Pair<TuBodyVpnAdminUserDetails, ArrayList<AdminVpnItem>>) -> Unit,
    details: TuBodyVpnAdminUserDetails,
    list: ArrayList<AdminVpnItem>,
) {
    // Both fields use weight(1f), so they split the row width evenly with an 8dp gap between them.
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.Top,
    ) {
        // The change handler is remembered per state object, so it is rebuilt only if the caller
        // passes a different state.
        AdminTextField(
            value = rateState.value,
            onValueChange = remember(rateState) { { v: String -> rateState.value = digits(v) } },
            label = stringResource(R.string.screen_admin_vpn_rate),
            modifier = Modifier.weight(1f),
            singleLine = true,
        )
        AdminTextField(
            value = quotaState.value,
            onValueChange = remember(quotaState) { { v: String -> quotaState.value = digits(v) } },
            label = stringResource(R.string.screen_admin_vpn_quota),
            modifier = Modifier.weight(1f),
            singleLine = true,
        )
    }
    // Max devices has no weight modifier and sits on its own line below the row.
    AdminTextField(
        value = maxDevicesState.value,
        onValueChange = remember(maxDevicesState) { { v: String -> maxDevicesState.value = digits(v) } },
        label = stringResource(R.string.screen_admin_vpn_max_devices),
        singleLine = true,
    )
    // The button is disabled while a save is running and shows progress instead. This blocks a
    // second save until isSaving drops back to false.
    AdminPrimaryButton(
        text = stringResource(R.string.screen_admin_vpn_save),
        icon = ImageVector.vectorResource(R.drawable.ic_compound_check),
        enabled = !isSaving && isValid,
        showProgress = isSaving,
        onClick = remember(onSave, details, list) {
            { onSave(details to list) }
        },
        modifier = Modifier.fillMaxWidth(),
    )
}
