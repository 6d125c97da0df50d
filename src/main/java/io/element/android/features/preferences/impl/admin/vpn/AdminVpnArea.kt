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
 * The admin panel's VPN area: the saved/error banner, the service's counters and health, its
 * on/off switch and default limits, then the VPN users (grant access to a user id) or one user's
 * page (back, on/off, own limits, devices with revoke).
 */
@Composable
internal fun AdminVpnArea(state: AdminVpnState, modifier: Modifier = Modifier) {
    val defaultsDialog = remember { mutableStateOf(false) }
    val limitsDialog = remember { mutableStateOf(false) }
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        if (state.saved || state.hasError) item("banner", content = adminBannerLambda(state))
        if (state.isLoading && state.overview == null) item("loading") { AdminLoading() }
        val selected = state.selectedUser
        if (selected != null) {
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
        } else {
            state.overview?.let { overview ->
                item("tiles") {
                    Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                        AdminStatTile(ImageVector.vectorResource(R.drawable.ic_compound_user), AdminAccent.Green, overview.allowedUsers.toString(), stringResource(R.string.screen_admin_vpn_tile_users), Modifier.weight(1f))
                        AdminStatTile(ImageVector.vectorResource(R.drawable.ic_compound_devices), AdminAccent.Blue, "${overview.connectedDevices}/${overview.devices}", stringResource(R.string.screen_admin_vpn_devices), Modifier.weight(1f))
                        AdminStatTile(ImageVector.vectorResource(R.drawable.ic_compound_chart), AdminAccent.Indigo, adminFormatBytes(overview.monthBytes), stringResource(R.string.screen_admin_vpn_month), Modifier.weight(1f))
                    }
                }
                item("service") {
                    AdminCard {
                        AdminNavRow(
                            icon = ImageVector.vectorResource(R.drawable.ic_compound_shield),
                            accent = AdminAccent.Green,
                            title = stringResource(R.string.screen_admin_vpn_tile_service),
                            trailing = serverHealthPillLambda(overview),
                        )
                        AdminSwitchRow(
                            ImageVector.vectorResource(R.drawable.ic_compound_check_circle),
                            AdminAccent.Emerald,
                            stringResource(R.string.screen_admin_vpn_enabled),
                            overview.settings.serviceEnabled,
                            { state.eventSink(AdminVpnEvent.SetServiceEnabled(it)) },
                            busy = state.isMutating,
                        )
                        AdminNavRow(
                            icon = ImageVector.vectorResource(R.drawable.ic_compound_settings),
                            accent = AdminAccent.Slate,
                            title = stringResource(R.string.screen_admin_vpn_defaults),
                            subtitle = describeLimits(overview.settings.defaultRateMbit, overview.settings.defaultQuotaGb, overview.settings.defaultMaxDevices),
                            onClick = { defaultsDialog.value = true },
                        )
                    }
                }
            }
            item("grant") {
                val userId = remember { mutableStateOf("") }
                AdminTextField(userId.value, { userId.value = it.trim() }, stringResource(R.string.screen_admin_vpn_user_id_label), placeholder = "@user:server")
                AdminSecondaryButton(
                    stringResource(R.string.screen_admin_vpn_grant),
                    { state.eventSink(AdminVpnEvent.Grant(userId.value)); userId.value = "" },
                    enabled = USER_ID.matches(userId.value) && !state.isMutating,
                )
            }
            item("users") { AdminSectionLabel(stringResource(R.string.screen_admin_vpn_users_section)) }
            items(state.users, key = { it.userId }) { user ->
                AdminVpnUserCard(user) { state.eventSink(AdminVpnEvent.OpenUser(user.userId)) }
            }
        }
    }
    val overview = state.overview
    if (defaultsDialog.value && overview != null) {
        val settings = overview.settings
        LimitsDialog(stringResource(R.string.screen_admin_vpn_defaults_edit), settings.defaultRateMbit, settings.defaultQuotaGb, settings.defaultMaxDevices, { defaultsDialog.value = false }) { rate, quota, devices ->
            state.eventSink(AdminVpnEvent.SaveDefaults(rate ?: settings.defaultRateMbit, settings.totalRateMbit, quota ?: settings.defaultQuotaGb, devices ?: settings.defaultMaxDevices))
        }
    }
    val selected = state.selectedUser
    if (limitsDialog.value && selected != null) {
        LimitsDialog(stringResource(R.string.screen_admin_vpn_user_limits), selected.limits.rateMbit, selected.limits.quotaGb, selected.limits.maxDevices, { limitsDialog.value = false }) { rate, quota, devices ->
            state.eventSink(AdminVpnEvent.SaveUserLimits(selected.userId, rate, quota, devices))
        }
    }
}

/** One VPN user of the list: id, limits and this month's traffic, the device count; a tap opens the user. */
@Composable
internal fun AdminVpnUserCard(user: TuBodyVpnAdminUser, onClick: () -> Unit) {
    AdminCard(onClick = onClick) {
        AdminNavRow(
            icon = ImageVector.vectorResource(R.drawable.ic_compound_user),
            accent = if (user.enabled) AdminAccent.Green else AdminAccent.Slate,
            title = user.userId,
            subtitle = describeLimits(user.limits) + " · " + adminFormatBytes(user.monthBytes),
            trailing = { AdminStatusPill(user.devices.toString(), if (user.enabled) AdminTone.Ok else AdminTone.Neutral, Modifier, true) },
        )
    }
}

private val USER_ID = "^@[a-z0-9._=\\-/+]+:[A-Za-z0-9.\\-]+(:[0-9]+)?$".toRegex()

private fun describeLimits(limits: TuBodyVpnLimits) = describeLimits(limits.rateMbit, limits.quotaGb, limits.maxDevices)

private fun describeLimits(rateMbit: Int, quotaGb: Int, maxDevices: Int) = "$rateMbit Mbit/s · $quotaGb GB · $maxDevices"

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
