package io.element.android.features.preferences.impl.admin.vpn

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import io.element.android.features.preferences.impl.admin.AdminAccent
import io.element.android.features.preferences.impl.admin.AdminCard
import io.element.android.features.preferences.impl.admin.AdminDialog
import io.element.android.features.preferences.impl.admin.AdminLoading
import io.element.android.features.preferences.impl.admin.AdminNavRow
import io.element.android.features.preferences.impl.admin.AdminSecondaryButton
import io.element.android.features.preferences.impl.admin.AdminSectionLabel
import io.element.android.features.preferences.impl.admin.AdminStatTile
import io.element.android.features.preferences.impl.admin.AdminStatusPill
import io.element.android.features.preferences.impl.admin.AdminSwitchRow
import io.element.android.features.preferences.impl.admin.AdminTextField
import io.element.android.features.preferences.impl.admin.AdminTone
import io.element.android.features.preferences.impl.admin.adminFormatBytes
import io.element.android.features.preferences.impl.admin.adminFormatTs
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminUser
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminUserDetails
import io.element.android.libraries.tubodyvpn.TuBodyVpnDevice
import io.element.android.libraries.tubodyvpn.TuBodyVpnLimits
import ua.tubody.messenger.R

/**
 * The admin panel's VPN area: the users' list with the service's counters, switch and defaults
 * ([AdminVpnSection]), or one user's page (the saved/error banner, back, on/off, own limits,
 * devices with revoke).
 */
@Composable
internal fun AdminVpnArea(state: AdminVpnState, modifier: Modifier = Modifier) {
    val selected = state.selectedUser
    if (selected == null) {
        AdminVpnSection(state, modifier)
        return
    }
    val limitsDialog = remember { mutableStateOf(false) }
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        if (state.saved || state.hasError) item("banner", content = adminBannerLambda(state))
        item("back", content = backToListLambda(state))
        item("user") { UserPage(state, selected) { limitsDialog.value = true } }
        items(selected.devices.filterIsInstance<TuBodyVpnDevice>(), key = { it.id }) { device ->
            AdminCard {
                AdminNavRow(
                    icon = ImageVector.vectorResource(R.drawable.ic_compound_devices),
                    accent = AdminAccent.Blue,
                    title = device.name,
                    subtitle = device.address + " · " + (device.lastHandshakeAtMillis?.let(::adminFormatTs) ?: stringResource(R.string.screen_admin_vpn_never)),
                    trailing = { AdminVpnDeviceLambda(device, false) { state.eventSink(AdminVpnEvent.RevokeDevice(device.id)) } },
                )
            }
        }
    }
    if (limitsDialog.value) {
        LimitsDialog(stringResource(R.string.screen_admin_vpn_user_limits), selected.limits.rateMbit, selected.limits.quotaGb, selected.limits.maxDevices, { limitsDialog.value = false }) { rate, quota, devices ->
            state.eventSink(AdminVpnEvent.SaveUserLimits(selected.userId, rate, quota, devices))
        }
    }
}

private fun describeLimits(limits: TuBodyVpnLimits) = "${limits.rateMbit} Mbit/s · ${limits.quotaGb} GB · ${limits.maxDevices}"

@Composable
private fun UserPage(state: AdminVpnState, user: TuBodyVpnAdminUserDetails, onEditLimits: () -> Unit) {
    AdminCard {
        AdminNavRow(
            icon = ImageVector.vectorResource(R.drawable.ic_compound_user),
            accent = AdminAccent.Green,
            title = user.userId,
            subtitle = describeLimits(user.limits),
            onClick = onEditLimits,
        )
        AdminSwitchRow(
            ImageVector.vectorResource(R.drawable.ic_compound_check_circle),
            AdminAccent.Emerald,
            stringResource(R.string.screen_admin_vpn_enabled),
            user.enabled,
            { state.eventSink(AdminVpnEvent.SetUserEnabled(user.userId, it)) },
            busy = state.isMutating,
        )
    }
}

/** Edits a rate (Mbit/s), a monthly quota (GB) and a device cap; an emptied field is sent as null. */
@Composable
private fun LimitsDialog(title: String, rate: Int, quota: Int, devices: Int, onDismiss: () -> Unit, onSave: (Int?, Int?, Int?) -> Unit) {
    val rateText = remember { mutableStateOf(rate.toString()) }
    val quotaText = remember { mutableStateOf(quota.toString()) }
    val devicesText = remember { mutableStateOf(devices.toString()) }
    AdminDialog(
        title = title,
        dismissText = stringResource(android.R.string.cancel),
        onDismiss = onDismiss,
        confirmText = stringResource(R.string.screen_admin_vpn_save),
        onConfirm = {
            onSave(rateText.value.toIntOrNull(), quotaText.value.toIntOrNull(), devicesText.value.toIntOrNull())
            onDismiss()
        },
    ) {
        AdminTextField(rateText.value, { rateText.value = it.filter(Char::isDigit) }, stringResource(R.string.screen_admin_vpn_rate_label), isNumeric = true)
        AdminTextField(quotaText.value, { quotaText.value = it.filter(Char::isDigit) }, stringResource(R.string.screen_admin_vpn_quota_label), isNumeric = true)
        AdminTextField(devicesText.value, { devicesText.value = it.filter(Char::isDigit) }, stringResource(R.string.screen_admin_vpn_device_cap_label), isNumeric = true)
    }
}
