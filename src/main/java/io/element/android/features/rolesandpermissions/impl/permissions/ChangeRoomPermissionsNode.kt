/*
 * Shows and edits the lowest role each room permission needs. The view draws one row per
 * permission from ChangeRoomPermissionsState, and the node renders it with its presenter's state.
 * Tapping a row cycles the role through Admin, Moderator and User and sends the choice to the
 * presenter. Save appears only when the shown roles differ from the room's.
 */
package io.element.android.features.rolesandpermissions.impl.permissions

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.rolesandpermissions.impl.RoomMemberRole
import io.element.android.libraries.designsystem.components.async.AsyncActionView
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.components.preferences.PreferenceText
import io.element.android.libraries.designsystem.theme.components.Button
import ua.tubody.messenger.R

/** One row per action with the lowest role it needs; a tap moves to the next role. */
@Composable
fun ChangeRoomPermissionsView(
    state: ChangeRoomPermissionsState,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    PreferencePage(title = stringResource(R.string.screen_roles_and_permissions_permissions), onBackClick = onBackClick, modifier = modifier) {
        // The row title comes from the enum name, for example REDACT_EVENTS becomes "Redact
        // events". A tap picks the next role in declaration order, wrapping from User (ordinal 2)
        // back to Admin (ordinal 0).
        state.requiredRoles.forEach { (type, role) ->
            PreferenceText(
                title = type.name.lowercase().replace('_', ' ').replaceFirstChar { it.uppercase() },
                subtitle = role.name,
                showEndIcon = false,
                onClick = {
                    val next = RoomMemberRole.entries[(role.ordinal + 1) % RoomMemberRole.entries.size]
                    state.eventSink(ChangeRoomPermissionsEvent.ChangeMinimumRoleForAction(type, next))
                },
            )
        }
        if (state.hasChanges) Button(stringResource(R.string.action_save), { state.eventSink(ChangeRoomPermissionsEvent.Save) })
    }
    // Dismissing an error leaves the screen. Success does nothing here, because the presenter
    // clears its edits and the Save button then hides.
    AsyncActionView(async = state.saveAction, onSuccess = {}, onErrorDismiss = onBackClick)
}

/** The permissions screen of a room. */
class ChangeRoomPermissionsNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: ChangeRoomPermissionsPresenter,
) : Node(buildContext, plugins = plugins) {
    @Composable
    override fun View(modifier: Modifier) {
        ChangeRoomPermissionsView(state = presenter.present(), onBackClick = ::navigateUp, modifier = modifier)
    }
}
