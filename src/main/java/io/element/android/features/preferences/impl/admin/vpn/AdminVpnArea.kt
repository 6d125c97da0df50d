/*
 * Shows either the VPN users' overview or, once a user's details are in the state, a lazy column
 * for that user: an optional banner, a back item, the user card and one card per device. The user
 * card keeps its three limit fields as text remembered against the details object, so a reload
 * that replaces the details refills them. Every change goes out as an AdminVpnEvent through the
 * state's event sink, and the state's mutating flag is passed on as busy or saving while a change
 * runs.
 */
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
import io.element.android.features.preferences.impl.admin.AdminLoading
import io.element.android.features.preferences.impl.admin.AdminNavRow
import io.element.android.features.preferences.impl.admin.AdminSecondaryButton
import io.element.android.features.preferences.impl.admin.AdminSectionLabel
import io.element.android.features.preferences.impl.admin.AdminStatTile
import io.element.android.features.preferences.impl.admin.AdminStatusPill
import io.element.android.features.preferences.impl.admin.AdminSwitchRow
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
    // Only the loaded details switch the view: while the state holds none, the list section is
    // drawn and the user page is skipped.
    val selected = state.selectedUser
    if (selected == null) {
        AdminVpnSection(state, modifier)
        return
    }
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The banner item exists only while the saved or error flag is set. The fixed keys on
        // these items let the lazy list keep the other items in place when the banner appears or
        // goes.
        if (state.saved || state.hasError) item("banner", content = adminBannerLambda(state))
        item("back", content = backToListLambda(state))
        item("user") { UserPage(state, selected) }
        // Devices are filtered by type only, so revoked ones are still listed here, unlike in
        // deviceCount in TuBodyVpnAdminFields. Each device is keyed by its id, so two devices with
        // the same id would make the lazy column throw.
        items(selected.devices.filterIsInstance<TuBodyVpnDevice>(), key = { it.id }) { device ->
            AdminCard {
                // The subtitle joins the address and the formatted last handshake with a middle
                // dot. A device that has never made a handshake shows the never string instead.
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
}

/**
 * For example, rate 50, quota 100 and three devices give "50 Mbit/s · 100 GB · 3"; the device
 * count has no unit.
 */
private fun describeLimits(limits: TuBodyVpnLimits) = "${limits.rateMbit} Mbit/s · ${limits.quotaGb} GB · ${limits.maxDevices}"

/**
 * One user's card. onSave takes only the user id from the details it is given; the three limits
 * come from the typed text.
 */
@Composable
private fun UserPage(state: AdminVpnState, user: TuBodyVpnAdminUserDetails) {
    // The fields start from the user's limits and reload when the saved user comes back.
    val rateText = remember(user) { mutableStateOf(user.limits.rateMbit.toString()) }
    val quotaText = remember(user) { mutableStateOf(user.limits.quotaGb.toString()) }
    val devicesText = remember(user) { mutableStateOf(user.limits.maxDevices.toString()) }
    // For isValid, each text must be empty or parse as an Int. "12" and "" pass, while "1.5",
    // "abc" or a number beyond Int's range fail, because toIntOrNull returns null for them.
    val values = listOf(rateText.value, quotaText.value, devicesText.value)
    AdminCard {
        AdminNavRow(
            icon = ImageVector.vectorResource(R.drawable.ic_compound_user),
            accent = AdminAccent.Green,
            title = user.userId,
            subtitle = describeLimits(user.limits),
        )
        // The switch shows the loaded flag and a toggle only sends SetUserEnabled. The new value
        // appears only after the saved change has reloaded the user's details.
        AdminSwitchRow(
            ImageVector.vectorResource(R.drawable.ic_compound_check_circle),
            AdminAccent.Emerald,
            stringResource(R.string.screen_admin_vpn_enabled),
            user.enabled,
            { state.eventSink(AdminVpnEvent.SetUserEnabled(user.userId, it)) },
            busy = state.isMutating,
        )
        // The user's own limits (the first commit's fields); an emptied field is sent as null.
        AdminVpnFields(
            maxDevicesState = devicesText,
            rateState = rateText,
            quotaState = quotaText,
            isSaving = state.isMutating,
            isValid = values.all { it.isEmpty() || it.toIntOrNull() != null },
            onSave = { (details, _) ->
                state.eventSink(AdminVpnEvent.SaveUserLimits(details.userId, rateText.value.toIntOrNull(), quotaText.value.toIntOrNull(), devicesText.value.toIntOrNull()))
            },
            details = user,
            list = ArrayList(user.devices.filterIsInstance<TuBodyVpnDevice>()),
        )
    }
}
