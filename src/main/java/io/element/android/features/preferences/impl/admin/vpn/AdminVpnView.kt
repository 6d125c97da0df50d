/*
 * Renders the administrator's VPN management screen as composable functions: a scrolling list with
 * service tiles, a hero card with an enable toggle, section labels and one card per account, plus
 * the dialogs and panels for editing defaults, granting access, viewing devices and editing
 * per-user limits. Every action leaves through callbacks on `AdminVpnState` or through lambdas
 * handed in by the caller, so these functions hold only local text and dialog-visibility state.
 * Text fields keep their input as strings, and `digits` cleans each edit. Values become nullable
 * `Int`s only at save time, where an empty field becomes null.
 */
@file:JvmName("AdminVpnViewUi")

package io.element.android.features.preferences.impl.admin.vpn

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.features.preferences.impl.admin.AdminAccent
import io.element.android.features.preferences.impl.admin.AdminCard
import io.element.android.features.preferences.impl.admin.AdminCardSeparator
import io.element.android.features.preferences.impl.admin.AdminDialog
import io.element.android.features.preferences.impl.admin.AdminHeroCard
import io.element.android.features.preferences.impl.admin.AdminIconAvatar
import io.element.android.features.preferences.impl.admin.AdminLoadingState
import io.element.android.features.preferences.impl.admin.AdminPrimaryButton
import io.element.android.features.preferences.impl.admin.AdminSectionLabel
import io.element.android.features.preferences.impl.admin.AdminStatTile
import io.element.android.features.preferences.impl.admin.AdminStatusPill
import io.element.android.features.preferences.impl.admin.AdminSymbolMaskIcon
import io.element.android.features.preferences.impl.admin.AdminTextButton
import io.element.android.features.preferences.impl.admin.AdminTileGrid
import io.element.android.features.preferences.impl.admin.AdminToggleRow
import io.element.android.features.preferences.impl.admin.AdminTone
import io.element.android.features.preferences.impl.admin.adminFormatBytes
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.tubodyvpn.TuBodyVpnAccess
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminOverview
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminUser
import io.element.android.libraries.tubodyvpn.TuBodyVpnAdminUserDetails
import io.element.android.libraries.tubodyvpn.TuBodyVpnDevice
import io.element.android.libraries.tubodyvpn.TuBodyVpnLimits
import io.element.android.libraries.tubodyvpn.TuBodyVpnSettings
import io.element.android.libraries.tubodyvpn.formatRate
import java.text.DateFormat
import java.util.Date
import ua.tubody.messenger.R

@JvmField
internal val USER_ID_REGEX = "^@[a-z0-9._=\\-/+]+:[A-Za-z0-9.\\-]+(:[0-9]+)?$".toRegex()

/**
 * Builds the list top to bottom: overview tiles and hero (only once an overview exists), the
 * defaults label, the users label, the account cards, then a trailing loading or retry row; the
 * two dialogs are drawn outside the list.
 */
@Composable
internal fun AdminVpnSection(
    state: AdminVpnState,
    modifier: Modifier = Modifier,
) {
    // Dialog visibility is held with plain `remember`, so it is not restored after the activity is
    // recreated, unlike the dialog text fields, which use `rememberSaveable`.
    var showDefaults by remember { mutableStateOf(false) }
    var showGrant by remember { mutableStateOf(false) }
    LazyColumn(
        modifier = modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 16.dp, top = 4.dp, end = 16.dp, bottom = 24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // While `overview` is null, the tiles and hero are omitted entirely rather than shown
        // empty, so the list starts at the defaults label.
        state.overview?.let { overview ->
            item { OverviewTiles(overview) }
            item { ServiceHero(overview, state.isMutating, state.onSetEnabled) }
        }

        item {
            AdminSectionLabel(
                modifier = Modifier.padding(top = 6.dp, start = 4.dp),
                title = stringResource(R.string.screen_admin_vpn_defaults_section),
                action = stringResource(R.string.screen_admin_vpn_defaults_edit),
                onAction = { showDefaults = true },
            )
        }

        item {
            AdminSectionLabel(
                modifier = Modifier.padding(top = 6.dp, start = 4.dp),
                title = stringResource(R.string.screen_admin_vpn_users_section),
                action = stringResource(R.string.screen_admin_vpn_grant),
                onAction = { showGrant = true },
            )
        }
        // `LazyColumn` requires distinct keys, so each account's `user` must appear only once in
        // `state.accounts`.
        items(state.accounts, key = { it.user }) { account ->
            UserCard(user = account, onClick = { state.onSelectUser(account.user) })
        }

        // The row is appended after any accounts already shown; `retry` is true only when loading
        // failed, so an in-progress load gets no retry action.
        if (state.loading || state.loadFailed) {
            item { AdminLoadingState(retry = state.loadFailed, onRetry = state.onRetry) }
        }
    }

    val overview = state.overview
    // The defaults dialog is seeded from `overview.settings`, so it stays hidden even after the
    // label is tapped until an overview has loaded.
    if (showDefaults && overview != null) {
        DefaultsDialog(
            initial = overview.settings,
            busy = state.isMutating,
            onDismiss = { showDefaults = false },
            onSave = { r, q, d, t ->
                state.onSaveDefaults(r, q, d, t)
                showDefaults = false
            },
        )
    }
    // The dialog closes right after `onGrant` is called, without waiting for the result; progress
    // or failure must be reported elsewhere.
    if (showGrant) {
        GrantDialog(
            busy = state.isMutating,
            onDismiss = { showGrant = false },
            onGrant = {
                state.onGrant(it)
                showGrant = false
            },
        )
    }
}

/**
 * Shows four fixed tiles: service state and server health, allowed accounts out of all accounts
 * with active devices out of all devices, current download/upload rate, and today's received/sent
 * bytes.
 */
@Composable
internal fun OverviewTiles(overview: TuBodyVpnAdminOverview) {
    // Each tile receives the modifier the grid assigns to its cell.
    val tiles = listOf<@Composable (Modifier) -> Unit>(
        { tileModifier ->
            AdminStatTile(
                modifier = tileModifier,
                label = stringResource(R.string.screen_admin_vpn_tile_service),
                value = if (overview.enabled) {
                    stringResource(R.string.screen_admin_vpn_state_active)
                } else {
                    stringResource(R.string.screen_admin_vpn_state_disabled)
                },
                sub = if (overview.serverHealthy) {
                    stringResource(R.string.screen_admin_vpn_tile_service_sub_ok)
                } else {
                    stringResource(R.string.screen_admin_vpn_tile_service_sub_down)
                },
                iconRes = R.drawable.ic_compound_lock,
                iconTint = AdminAccent.Blue,
            )
        },
        { tileModifier ->
            AdminStatTile(
                modifier = tileModifier,
                label = stringResource(R.string.screen_admin_vpn_tile_users),
                value = stringResource(R.string.screen_admin_vpn_allowed_of_users, overview.allowedCount, overview.accounts.size),
                sub = stringResource(R.string.screen_admin_vpn_devices, overview.activeDeviceCount, overview.deviceCount),
                iconRes = R.drawable.ic_compound_group,
                iconTint = AdminAccent.Green,
            )
        },
        { tileModifier ->
            AdminStatTile(
                modifier = tileModifier,
                label = stringResource(R.string.screen_admin_vpn_tile_traffic),
                value = stringResource(
                    R.string.screen_admin_vpn_speed,
                    formatRate(overview.downloadBps),
                    formatRate(overview.uploadBps),
                ),
                iconRes = R.drawable.ic_compound_search,
                iconTint = AdminAccent.Amber,
            )
        },
        { tileModifier ->
            AdminStatTile(
                modifier = tileModifier,
                label = stringResource(R.string.screen_admin_vpn_tile_traffic_today),
                value = stringResource(
                    R.string.screen_admin_vpn_traffic_dr,
                    adminFormatBytes(overview.totalRxBytesToday),
                    adminFormatBytes(overview.totalTxBytesToday),
                ),
                iconRes = R.drawable.ic_compound_settings,
                iconTint = AdminAccent.Violet,
            )
        },
    )
    // The grid asks for cells by index from 0 to `tiles.size - 1`, and each lambda in `tiles` is
    // invoked with a full-width modifier for its cell.
    AdminTileGrid(count = tiles.size) { index ->
        tiles[index](Modifier.fillMaxWidth())
    }
}

/**
 * The accent turns rose when the server is unhealthy, whatever the enabled state; the spinner
 * beside the toggle animates in while a change is in flight.
 */
@Composable
internal fun ServiceHero(
    overview: TuBodyVpnAdminOverview,
    busy: Boolean,
    onSetEnabled: (Boolean) -> Unit,
) {
    AdminHeroCard(
        icon = ImageVector.vectorResource(R.drawable.ic_compound_lock_solid),
        accent = if (overview.serverHealthy) AdminAccent.Blue else AdminAccent.Rose,
        title = "TuBody VPN",
        subtitle = stringResource(
            R.string.screen_admin_vpn_speed,
            formatRate(overview.downloadBps),
            formatRate(overview.uploadBps),
        ),
        pill = {
            AdminStatusPill(
                label = if (overview.enabled) {
                    stringResource(R.string.screen_admin_vpn_state_active)
                } else {
                    stringResource(R.string.screen_admin_vpn_state_disabled)
                },
                tone = when {
                    // Tone cases are checked in order: enabled and healthy is Ok, enabled but
                    // unhealthy is Warn, and disabled is Neutral whatever the health; the dot
                    // shows only when enabled.
                    overview.enabled && overview.serverHealthy -> AdminTone.Ok
                    overview.enabled -> AdminTone.Warn
                    else -> AdminTone.Neutral
                },
                showDot = overview.enabled,
            )
        },
        action = {
            AdminCard(
                padding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
                corner = 16.dp,
            ) {
                Row {
                    // The fully qualified name selects the standalone `AnimatedVisibility` rather
                    // than the `RowScope` extension that `Row` would otherwise resolve.
                    androidx.compose.animation.AnimatedVisibility(visible = busy) {
                        CircularProgressIndicator(modifier = Modifier.padding(end = 8.dp))
                    }
                    AdminToggleRow(
                        enabled = overview.enabled,
                        onChange = onSetEnabled,
                        label = stringResource(R.string.screen_admin_vpn_enabled),
                    )
                }
            }
        },
    )
}

/**
 * An allowed account with `ACTIVE` access gets Ok, an allowed account with any other access state
 * gets Warn, and a denied account gets Neutral regardless of access.
 */
@Composable
internal fun AccessPill(allowed: Boolean, access: TuBodyVpnAccess) {
    AdminStatusPill(
        label = stringResource(if (allowed) R.string.screen_admin_vpn_allowed else R.string.screen_admin_vpn_denied),
        tone = when {
            allowed && access == TuBodyVpnAccess.ACTIVE -> AdminTone.Ok
            allowed -> AdminTone.Warn
            else -> AdminTone.Neutral
        },
        showDot = true,
    )
}

/**
 * Tapping anywhere on the card invokes `onClick`; the name column takes the remaining width, so a
 * long id is cut to one line before it can push the pill or chevron off screen.
 */
@Composable
internal fun UserCard(
    user: TuBodyVpnAdminUser,
    onClick: () -> Unit,
) {
    AdminCard(
        onClick = onClick,
        padding = PaddingValues(horizontal = 12.dp, vertical = 10.dp),
        corner = 4.dp,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            AdminIconAvatar(
                iconRes = R.drawable.ic_compound_user_profile_solid,
                accent = AdminAccent.Blue,
                size = 36.dp,
            )
            Spacer(modifier = Modifier.width(10.dp))
            Column(modifier = Modifier.weight(1f)) {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = user.user.value,
                        style = ElementTheme.typography.fontBodyMdMedium,
                        color = ElementTheme.colors.textPrimary,
                        maxLines = 1,
                        modifier = Modifier.weight(1f),
                    )
                    AccessPill(allowed = user.allowed, access = user.access)
                }
                // Allowed accounts show their overrides if set, otherwise their effective limits,
                // through `describe`; denied accounts show the text after the first colon, so
                // "@ann:example.org" shows "example.org".
                Text(
                    text = if (user.allowed) describe(user.overrides ?: user.effective) else user.user.value.substringAfter(':'),
                    style = ElementTheme.typography.fontBodySmRegular,
                    color = ElementTheme.colors.textSecondary,
                    maxLines = 2,
                )
            }
            AdminSymbolMaskIcon(iconRes = R.drawable.ic_chevron_right, tint = ElementTheme.colors.iconQuaternary, size = 14.dp)
        }
    }
}

/**
 * The four callback arguments are, in order, rate, quota, device cap and traffic cap; each is null
 * when its field is empty.
 */
@Composable
internal fun DefaultsDialog(
    initial: TuBodyVpnSettings,
    busy: Boolean,
    onDismiss: () -> Unit,
    onSave: (Int?, Int?, Int?, Int?) -> Unit,
) {
    // Keying on `initial` resets all four fields to the new settings whenever a different settings
    // object is passed in; a null setting starts as an empty field.
    val rateText = rememberSaveable(initial) { mutableStateOf(initial.defaultRateMbit?.toString().orEmpty()) }
    val quotaText = rememberSaveable(initial) { mutableStateOf(initial.defaultQuotaGb?.toString().orEmpty()) }
    val devText = rememberSaveable(initial) { mutableStateOf(initial.defaultMaxDevices?.toString().orEmpty()) }
    val trafficText = rememberSaveable(initial) { mutableStateOf(initial.defaultMaxTrafficGb?.toString().orEmpty()) }
    // Parsed on every recomposition; because `digits` caps input at five digits, a non-empty field
    // always parses, so each entry is either null or 0 to 99999.
    val values = listOf(rateText.value, quotaText.value, devText.value, trafficText.value).map { it.toIntOrNull() }
    AdminDialog(
        title = stringResource(R.string.screen_admin_vpn_defaults),
        dismissButton = stringResource(R.string.action_cancel),
        onDismissRequest = onDismiss,
        confirmButton = stringResource(R.string.screen_admin_vpn_save),
        onConfirmClick = {
            onSave(values[0], values[1], values[2], values[3])
        },
        confirmEnabled = !busy,
        content = {
            OutlinedTextField(value = rateText.value, onValueChange = { rateText.value = digits(it) }, label = { Text(stringResource(R.string.screen_admin_vpn_rate_label)) })
            OutlinedTextField(value = quotaText.value, onValueChange = { quotaText.value = digits(it) }, label = { Text(stringResource(R.string.screen_admin_vpn_quota_label)) })
            OutlinedTextField(value = devText.value, onValueChange = { devText.value = digits(it) }, label = { Text(stringResource(R.string.screen_admin_vpn_device_cap_label)) })
            OutlinedTextField(value = trafficText.value, onValueChange = { trafficText.value = digits(it) }, label = { Text(stringResource(R.string.screen_admin_vpn_traffic_cap_label)) })
        },
    )
}

/**
 * A null `lastHandshake` never reaches `asDate` here; only a value of zero or less is mapped to
 * null and shows the "never" text.
 */
@Composable
internal fun DeviceCard(
    device: TuBodyVpnDevice,
    busy: Boolean,
    onRevoke: () -> Unit,
) {
    AdminCard(
        padding = PaddingValues(horizontal = 12.dp, vertical = 8.dp),
        corner = 2.dp,
    ) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            Column(modifier = Modifier.weight(1f), verticalArrangement = Arrangement.spacedBy(2.dp)) {
                Text(
                    text = device.label,
                    style = ElementTheme.typography.fontBodyMdMedium,
                    color = ElementTheme.colors.textPrimary,
                )
                // `lastHandshake` is treated as seconds and scaled to milliseconds for `Date`; for
                // example, 0 prints the "never" string, and any positive value prints a medium
                // date with a short time.
                Text(
                    text = asDate(device.peer.lastHandshake.takeIf { it > 0L }?.let { it * 1000L }),
                    style = ElementTheme.typography.fontBodySmRegular,
                    color = ElementTheme.colors.textPrimary,
                    maxLines = 1,
                )
            }
            // The close icon calls `onRevoke` directly without confirmation and is disabled while
            // another change is in flight.
            AdminSymbolMaskIcon(
                iconRes = R.drawable.ic_compound_close,
                tint = ElementTheme.colors.iconQuaternary,
                size = 18.dp,
                onClick = onRevoke,
                enabled = !busy,
            )
        }
    }
}

/**
 * `onSaveLimits` always receives three entries in the order rate, quota, device cap, either from
 * the three fields or as three nulls from the text button.
 */
@Composable
internal fun UserDetails(
    details: TuBodyVpnAdminUserDetails,
    user: TuBodyVpnAdminUser,
    busy: Boolean,
    onSaveLimits: (List<Int?>) -> Unit,
) {
    // Fields are keyed on `user`, so selecting a different account, or receiving an updated
    // account object, discards unsaved edits and reloads that account's overrides.
    val rateText = rememberSaveable(user) { mutableStateOf(user.overrides?.rateMbit?.toString().orEmpty()) }
    val quotaText = rememberSaveable(user) { mutableStateOf(user.overrides?.quotaGb?.toString().orEmpty()) }
    val devText = rememberSaveable(user) { mutableStateOf(user.overrides?.maxDevices?.toString().orEmpty()) }
    // Trimmed copies are used both for validation and for the saved values, so surrounding
    // whitespace never blocks saving.
    val values = listOf(rateText.value, quotaText.value, devText.value).map { it.trim() }
    // Empty fields fall back to the defaults; anything else must be a number.
    val canSave = values.all { it.isEmpty() || it.toIntOrNull() != null }
    Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
        AdminCard(
            elevated = true,
            padding = PaddingValues(16.dp),
            corner = 10.dp,
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
                Text(
                    text = stringResource(
                        R.string.screen_admin_vpn_device_count,
                        details.activeDeviceCount,
                        details.deviceCount,
                    ),
                    style = ElementTheme.typography.fontBodySmRegular,
                    color = ElementTheme.colors.textSecondary,
                )
                AdminCardSeparator()
                // This button sends three nulls, exactly as saving with all three fields empty
                // would, without touching the text fields.
                AdminTextButton(
                    text = stringResource(R.string.screen_admin_vpn_user_select),
                    onClick = { onSaveLimits(listOf(null, null, null)) },
                    enabled = !busy,
                )
            }
        }
        AdminSectionLabel(
            title = stringResource(R.string.screen_admin_vpn_user_limits),
        )
        AdminCard(
            corner = 10.dp,
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                OutlinedTextField(
                    modifier = Modifier.fillMaxWidth(),
                    value = rateText.value,
                    singleLine = true,
                    onValueChange = { rateText.value = digits(it) },
                    label = { Text(stringResource(R.string.screen_admin_vpn_rate_label)) },
                )
                OutlinedTextField(
                    modifier = Modifier.fillMaxWidth(),
                    value = quotaText.value,
                    singleLine = true,
                    onValueChange = { quotaText.value = digits(it) },
                    label = { Text(stringResource(R.string.screen_admin_vpn_quota_label)) },
                )
                OutlinedTextField(
                    modifier = Modifier.fillMaxWidth(),
                    value = devText.value,
                    singleLine = true,
                    onValueChange = { devText.value = digits(it) },
                    label = { Text(stringResource(R.string.screen_admin_vpn_device_cap_label)) },
                )
                // Empty fields map to null through `toIntOrNull`; the button is disabled while
                // busy and shows its loading state at the same time.
                AdminPrimaryButton(
                    text = stringResource(R.string.screen_admin_vpn_save),
                    onClick = {
                        onSaveLimits(values.map { it.toIntOrNull() })
                    },
                    enabled = canSave && !busy,
                    loading = busy,
                )
            }
        }
    }
}

/**
 * The typed id is kept across recreation; the id is validated on every keystroke against
 * `USER_ID_REGEX` after trimming.
 */
@Composable
internal fun GrantDialog(
    busy: Boolean,
    onDismiss: () -> Unit,
    onGrant: (String) -> Unit,
) {
    val userText = rememberSaveable { mutableStateOf("") }
    // The match runs on the trimmed text, so "  @ann:example.org " is accepted and is sent without
    // the spaces.
    val validUser = userText.value.trim().matches(USER_ID_REGEX)
    AdminDialog(
        title = stringResource(R.string.screen_admin_vpn_grant),
        dismissButton = stringResource(R.string.action_cancel),
        onDismissRequest = onDismiss,
        confirmButton = stringResource(R.string.screen_admin_vpn_grant),
        onConfirmClick = {
            if (validUser) {
                // The check is repeated inside the click handler, so an invalid id is never sent
                // even if the click arrives while the button is still drawn as enabled.
                onGrant(userText.value.trim())
            }
        },
        confirmEnabled = !busy && validUser,
        content = {
            OutlinedTextField(
                value = userText.value,
                onValueChange = { userText.value = it },
                modifier = Modifier.fillMaxWidth(),
                singleLine = true,
                isError = userText.value.isNotBlank() && !validUser,
                label = { Text(stringResource(R.string.screen_admin_vpn_user_id_label)) },
            )
        },
    )
}

/**
 * Null maps to the localized "never" string; otherwise it formats using the device's default
 * locale and time zone.
 */
@Composable
internal fun asDate(value: Long?): String =
    value?.let { DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(Date(it)) }
        ?: stringResource(R.string.screen_admin_vpn_never)

/**
 * Keeps only digit characters and then the first five of them, so "12a345678" becomes "12345";
 * this bounds every field at 99999, well inside `Int` range.
 */
internal fun digits(value: String): String =
    value.filter { it.isDigit() }.take(5)

/**
 * Produces "rate · quota · ×devices"; for example, rate 20, quota 0 and 3 devices give "20 Mbit/s
 * · ∞ · ×3".
 */
internal fun describe(limits: TuBodyVpnLimits): String {
    // A quota of zero is shown as unlimited; any other value, including a negative one, is printed
    // as-is with a GB suffix.
    val quota = if (limits.quotaGb == 0) "∞" else "${limits.quotaGb} GB"
    return "${limits.rateMbit} Mbit/s · $quota · ×${limits.maxDevices}"
}
