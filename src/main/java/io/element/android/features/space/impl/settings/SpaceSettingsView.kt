/*
 * Draws the space settings screen as a scaffold with a back button in its top bar. Below it is a
 * header with the name and topic, then one row for each setting the state allows, and always a
 * destructive row for leaving the space. The view holds no state: rows only call the callbacks
 * they are given. `@file:JvmName` gives the compiled class the name `SpaceSettingsViewUi`.
 */
@file:JvmName("SpaceSettingsViewUi")

package io.element.android.features.space.impl.settings

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import io.element.android.libraries.designsystem.components.button.BackButton
import io.element.android.libraries.designsystem.theme.components.ListItem
import io.element.android.libraries.designsystem.theme.components.ListItemStyle
import io.element.android.libraries.designsystem.theme.components.Scaffold
import io.element.android.libraries.designsystem.theme.components.Text
import io.element.android.libraries.designsystem.theme.components.TopAppBar
import ua.tubody.messenger.R

/**
 * The space's settings: its name and topic, then the settings the user may change (details,
 * security and privacy, roles and permissions) and leaving the space.
 */
@Composable
fun SpaceSettingsView(
    state: SpaceSettingsState,
    onBackClick: () -> Unit,
    onEditDetailsClick: () -> Unit,
    onSecurityAndPrivacyClick: () -> Unit,
    onRolesAndPermissionsClick: () -> Unit,
    onLeaveSpaceClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The scaffold's padding is applied to the outer column so the content stays clear of the top
    // bar.
    Scaffold(
        modifier = modifier,
        topBar = { TopAppBar(title = stringResource(R.string.common_settings), navigationIcon = { BackButton(onClick = onBackClick) }) },
    ) { padding ->
        Column(modifier = Modifier.padding(padding)) {
            Column(modifier = Modifier.padding(16.dp)) {
                // A null name draws an empty text, so the header keeps its line; a null topic
                // draws no line at all.
                Text(text = state.name.orEmpty())
                state.topic?.let { Text(text = it) }
            }
            // Each row appears only when its flag is true. `SpaceSettingsPresenter` sets all three
            // flags from the same creator check, so a user who is not a creator sees only the
            // leave row.
            if (state.canEditDetails) {
                ListItem(headlineContent = { Text(stringResource(R.string.action_edit)) }, onClick = onEditDetailsClick)
            }
            if (state.canEditSecurityAndPrivacy) {
                ListItem(headlineContent = { Text(stringResource(R.string.screen_space_settings_security_and_privacy)) }, onClick = onSecurityAndPrivacyClick)
            }
            if (state.canEditRolesAndPermissions) {
                ListItem(headlineContent = { Text(stringResource(R.string.screen_space_settings_roles_and_permissions)) }, onClick = onRolesAndPermissionsClick)
            }
            // Leaving is offered whatever the flags say, and it is styled as destructive.
            ListItem(
                headlineContent = { Text(stringResource(R.string.action_leave_space)) },
                style = ListItemStyle.Destructive,
                onClick = onLeaveSpaceClick,
            )
        }
    }
}
