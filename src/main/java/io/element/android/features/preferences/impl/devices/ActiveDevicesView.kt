/*
 * Renders the active-sessions settings screen from an ActiveDevicesState snapshot and reports
 * every user action back through state.eventSink as an ActiveDevicesEvent. The page is built from
 * four parts in order: an optional new-login banner, a body chosen by loading and error flags, the
 * current device, and the other devices with bulk sign-out and refresh actions. Rename and
 * terminate dialogs are drawn after the page whenever renameTarget or terminateTargetIds is set.
 * Apart from the text typed into those dialogs, nothing here changes state locally; a dialog
 * closes only when a new state arrives without its target.
 */
package io.element.android.features.preferences.impl.devices

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.element.android.compound.theme.ElementTheme
import io.element.android.compound.tokens.generated.TypographyTokens
import io.element.android.libraries.designsystem.components.preferences.PreferenceCategory
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.theme.components.Button
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.matrix.api.devices.TuBodyDeviceInfo
import ua.tubody.messenger.R

/**
 * The screen reads only from state, so a presenter must supply a fresh ActiveDevicesState after
 * each event for anything to change. The dialogs are emitted outside PreferencePage, so they
 * appear over whatever body branch is showing.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ActiveDevicesView(
    state: ActiveDevicesState,
    onBackPressed: () -> Unit,
    modifier: Modifier = Modifier,
) {
    PreferencePage(
        title = stringResource(R.string.screen_active_devices_title),
        onBackPressed = onBackPressed,
        modifier = modifier,
    ) {
        // The banner appears only when at least one new-login device is listed, and it stays until
        // the presenter empties that list in response to DismissNewLoginBanner.
        if (state.newLoginDevices.isNotEmpty()) {
            Card(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp),
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = ElementTheme.colors.bgSubtleSecondary),
            ) {
                Column(modifier = Modifier.padding(16.dp)) {
                    Text(
                        stringResource(R.string.screen_active_devices_new_login_title),
                        style = TypographyTokens.fontBodyMdMedium,
                        color = ElementTheme.colors.textPrimary,
                    )
                    Spacer(Modifier.height(4.dp))
                    // Each device is named by displayName, or by deviceId when that is null, and
                    // the names are joined with ", ". For example, a device named "Phone" and an
                    // unnamed device "ABC" become "Phone, ABC".
                    Text(
                        stringResource(
                            R.string.screen_active_devices_new_login_description,
                            state.newLoginDevices.joinToString(", ") { it.displayName ?: it.deviceId },
                        ),
                        style = TypographyTokens.fontBodySmRegular,
                        color = ElementTheme.colors.textSecondary,
                    )
                    Spacer(Modifier.height(6.dp))
                    TextButton(onClick = { state.eventSink(ActiveDevicesEvent.DismissNewLoginBanner) }) {
                        Text(stringResource(R.string.action_dismiss))
                    }
                }
            }
        }

        when {
            // Loading takes precedence over every other branch, so any devices already in state
            // are hidden until isLoading turns false.
            state.isLoading -> {
                Box(modifier = Modifier.fillMaxWidth().padding(32.dp), contentAlignment = Alignment.Center) {
                    CircularProgressIndicator()
                }
            }
            // The error view replaces the list only when there is no current device. If
            // errorMessage is set while currentDevice is known, control falls to the else branch
            // and the list is shown, with no error text.
            state.errorMessage != null && state.currentDevice == null -> {
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(24.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    Text(
                        stringResource(R.string.screen_active_devices_load_error),
                        style = TypographyTokens.fontBodyMdRegular,
                        color = ElementTheme.colors.textCriticalPrimary,
                    )
                    Spacer(Modifier.height(12.dp))
                    // Retry sends the same Refresh event as the refresh button under the list.
                    Button(
                        text = stringResource(R.string.action_retry),
                        onClick = { state.eventSink(ActiveDevicesEvent.Refresh) },
                    )
                }
            }
            else -> {
                // When currentDevice is null, the whole "current" section is left out, not shown
                // empty.
                state.currentDevice?.let { current ->
                    PreferenceCategory(
                        title = stringResource(R.string.screen_active_devices_current_heading),
                    ) {
                        // The current device card offers sign-out through the same
                        // RequestTerminateSingle event as the other devices, so any special
                        // handling for it must live in the presenter.
                        DeviceCard(
                            info = current,
                            isMutating = state.isMutating,
                            onRename = { state.eventSink(ActiveDevicesEvent.OpenRename(current)) },
                            onTerminate = {
                                state.eventSink(ActiveDevicesEvent.RequestTerminateSingle(current))
                            },
                        )
                    }
                }

                PreferenceCategory(
                    title = stringResource(R.string.screen_active_devices_others_heading),
                ) {
                    // The bulk sign-out button appears only when there is at least one other
                    // device. An empty list shows only the placeholder text.
                    if (state.otherDevices.isEmpty()) {
                        Text(
                            stringResource(R.string.screen_active_devices_no_others),
                            modifier = Modifier.padding(horizontal = 16.dp, vertical = 12.dp),
                            style = TypographyTokens.fontBodyMdRegular,
                            color = ElementTheme.colors.textSecondary,
                        )
                    } else {
                        state.otherDevices.forEach { device ->
                            DeviceCard(
                                info = device,
                                isMutating = state.isMutating,
                                onRename = { state.eventSink(ActiveDevicesEvent.OpenRename(device)) },
                                onTerminate = { state.eventSink(ActiveDevicesEvent.RequestTerminateSingle(device)) },
                            )
                        }
                        Spacer(Modifier.height(8.dp))
                        // The button is disabled while a mutation is running, so a second bulk
                        // request cannot be sent before the first one settles.
                        Button(
                            text = stringResource(R.string.screen_active_devices_terminate_others),
                            onClick = { state.eventSink(ActiveDevicesEvent.RequestTerminateOthers) },
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = 16.dp, vertical = 8.dp),
                            enabled = !state.isMutating,
                            destructive = true,
                        )
                    }
                }
                Spacer(Modifier.height(8.dp))
                // The row is right-aligned with Arrangement.End, which places the single refresh
                // button at the trailing edge below the lists.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(horizontal = 16.dp),
                    horizontalArrangement = Arrangement.End,
                    verticalAlignment = Alignment.Top,
                ) {
                    // Refresh is blocked while a rename or termination is running, so a reload
                    // cannot start in the middle of one.
                    TextButton(
                        onClick = { state.eventSink(ActiveDevicesEvent.Refresh) },
                        enabled = !state.isLoading && !state.isMutating,
                    ) {
                        Text(stringResource(R.string.action_refresh))
                    }
                }
            }
        }
    }

    // Rename dialog
    state.renameTarget?.let { device ->
        var name by remember(device.deviceId) { mutableStateOf(device.displayName ?: "") }
        // The field's text is remembered per deviceId. Opening the dialog for a different device
        // resets it to that device's displayName, or to empty text. Edits stay local until Save
        // sends ConfirmRename with the raw text, which is not trimmed. Save is disabled for empty
        // text or during a mutation, and both dismissal paths send DismissRename.
        AlertDialog(
            onDismissRequest = { state.eventSink(ActiveDevicesEvent.DismissRename) },
            title = { Text(stringResource(R.string.screen_active_devices_rename_title)) },
            text = {
                OutlinedTextField(
                    value = name,
                    onValueChange = { name = it },
                    label = { Text(stringResource(R.string.screen_active_devices_rename_hint)) },
                    singleLine = true,
                    modifier = Modifier.fillMaxWidth(),
                )
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        state.eventSink(ActiveDevicesEvent.ConfirmRename(device.deviceId, name))
                    },
                    enabled = name.isNotEmpty() && !state.isMutating,
                ) { Text(stringResource(R.string.action_save)) }
            },
            dismissButton = {
                TextButton(onClick = { state.eventSink(ActiveDevicesEvent.DismissRename) }) {
                    Text(stringResource(R.string.action_cancel))
                }
            },
        )
    }

    // Terminate dialog
    if (state.terminateTargetIds.isNotEmpty()) {
        // The password is keyed on the target id collection. It survives recomposition while the
        // same targets are pending, but changing the targets clears it.
        var password by remember(state.terminateTargetIds) { mutableStateOf("") }
        // A null label counts as multiple targets even for one id. One id labelled "Phone" gives
        // false and the single-device title. One id with no label, or two ids, gives true and the
        // terminate-others title.
        val multipleTargets = state.terminateTargetIds.size > 1 || state.terminateTargetLabel == null
        // Confirm sends only the password, and the presenter must already hold the target ids from
        // the earlier request event. Confirm is disabled for an empty password or during a
        // mutation, and both dismissal paths send DismissTerminate.
        AlertDialog(
            onDismissRequest = { state.eventSink(ActiveDevicesEvent.DismissTerminate) },
            title = {
                Text(
                    stringResource(
                        if (multipleTargets) R.string.screen_active_devices_terminate_others else R.string.screen_active_devices_terminate_title
                    )
                )
            },
            text = {
                Column {
                    // The warning is shown for every termination, single or bulk, before the
                    // password field.
                    Text(
                        text = stringResource(R.string.screen_active_devices_terminate_e2ee_warning),
                        style = TypographyTokens.fontBodySmRegular,
                        color = ElementTheme.colors.textSecondary,
                    )
                    Spacer(Modifier.height(12.dp))
                    // The red error state comes from state.passwordError, which is set by the
                    // presenter. Typing does not clear it here.
                    OutlinedTextField(
                        value = password,
                        onValueChange = { password = it },
                        label = { Text(stringResource(R.string.screen_active_devices_terminate_password_hint)) },
                        visualTransformation = PasswordVisualTransformation(),
                        singleLine = true,
                        isError = state.passwordError,
                    )
                    // The wrong-password text appears under the field only while passwordError is
                    // true, matching the field's error state.
                    if (state.passwordError) {
                        Spacer(Modifier.height(4.dp))
                        Text(
                            stringResource(R.string.screen_active_devices_wrong_password),
                            color = ElementTheme.colors.textCriticalPrimary,
                            style = TypographyTokens.fontBodyXsRegular,
                        )
                    }
                }
            },
            confirmButton = {
                TextButton(
                    onClick = {
                        state.eventSink(ActiveDevicesEvent.ConfirmTerminate(password))
                    },
                    enabled = password.isNotEmpty() && !state.isMutating,
                ) { Text(stringResource(R.string.action_confirm)) }
            },
            dismissButton = {
                TextButton(onClick = { state.eventSink(ActiveDevicesEvent.DismissTerminate) }) {
                    Text(stringResource(R.string.action_cancel))
                }
            },
        )
    }
}

/**
 * A stateless card that calls back for rename and sign-out, leaving the caller to decide which
 * event each button sends. It is used both for the current device and for each entry in
 * otherDevices.
 */
@Composable
fun DeviceCard(
    info: TuBodyDeviceInfo,
    isMutating: Boolean,
    onRename: () -> Unit,
    onTerminate: () -> Unit,
) {
    Card(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp, vertical = 6.dp),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = ElementTheme.colors.bgSubtleSecondary),
    ) {
        Column(modifier = Modifier.padding(16.dp)) {
            // The heading falls back to deviceId, so a device without a display name shows its id
            // on both lines.
            Text(
                text = info.displayName ?: info.deviceId,
                style = TypographyTokens.fontBodyMdMedium,
                color = ElementTheme.colors.textPrimary,
            )
            // The id is kept to one line and cut with an ellipsis when it is too long for the
            // card.
            Text(
                text = info.deviceId,
                style = TypographyTokens.fontBodySmRegular,
                color = ElementTheme.colors.textSecondary,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
            // The last-seen line is shown only when a timestamp exists. The raw Long value is
            // placed into the text as is, with no date formatting.
            info.lastSeenTsMillis?.let { ts ->
                Text(
                    text = "Last seen: $ts",
                    style = TypographyTokens.fontBodyLgRegular,
                    color = ElementTheme.colors.textSecondary,
                )
            }
            Row(
                modifier = Modifier.padding(top = 10.dp),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                // Both actions are disabled while isMutating is true, so no new request starts
                // while one is pending.
                OutlinedButton(onClick = onRename, enabled = !isMutating) {
                    Text(stringResource(R.string.action_rename))
                }
                Button(
                    text = stringResource(R.string.action_sign_out),
                    onClick = onTerminate,
                    enabled = !isMutating,
                )
            }
        }
    }
}
