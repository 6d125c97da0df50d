/*
 * Shows a room's roles and permissions page and hands the user's choices to the host.
 * RolesAndPermissionsView draws a preference page from the presenter's admin and moderator counts.
 * The node maps the page's clicks to its Callback plugins and the back action to navigateUp. The
 * node has no navigation of its own; whoever supplies a Callback plugin decides what opening a
 * role or the permissions does.
 */
package io.element.android.features.rolesandpermissions.impl.root

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import com.bumble.appyx.core.plugin.plugins
import io.element.android.features.rolesandpermissions.impl.RoomMemberRole
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.components.preferences.PreferenceText
import ua.tubody.messenger.R

/** Roles and permissions of a room: the admins, the moderators, and what each role may do. */
@Composable
fun RolesAndPermissionsView(
    state: RolesAndPermissionsState,
    onBackClick: () -> Unit,
    onRoleClick: (RoomMemberRole) -> Unit,
    onPermissionsClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // The page's back arrow calls onBackClick; the rows follow in this order.
    PreferencePage(title = stringResource(R.string.screen_roles_and_permissions_title), onBackClick = onBackClick, modifier = modifier) {
        // The count is shown as plain text, for example "0" while the power levels have not loaded
        // yet. A click passes the Admin role on, and the moderators row below passes Moderator.
        PreferenceText(title = stringResource(R.string.screen_roles_and_permissions_admins), subtitle = state.adminCount.toString(), onClick = { onRoleClick(RoomMemberRole.Admin) })
        PreferenceText(title = stringResource(R.string.screen_roles_and_permissions_moderators), subtitle = state.moderatorCount.toString(), onClick = { onRoleClick(RoomMemberRole.Moderator) })
        // Has no subtitle; the click is handed straight to the caller.
        PreferenceText(title = stringResource(R.string.screen_roles_and_permissions_permissions), onClick = onPermissionsClick)
    }
}

/** The root screen of a room's roles and permissions. */
class RolesAndPermissionsNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    private val presenter: RolesAndPermissionsPresenter,
) : Node(buildContext, plugins = plugins) {
    /**
     * Supplied by the host as a plugin. Every Callback plugin is called, so with none the rows do
     * nothing, and with two both receive each click.
     */
    interface Callback : Plugin {
        fun openRole(role: RoomMemberRole)
        fun openPermissions()
    }

    @Composable
    override fun View(modifier: Modifier) {
        // present() is read on each composition, so the counts shown follow the presenter's state.
        RolesAndPermissionsView(
            state = presenter.present(),
            onBackClick = ::navigateUp,
            onRoleClick = { role -> plugins<Callback>().forEach { it.openRole(role) } },
            onPermissionsClick = { plugins<Callback>().forEach { it.openPermissions() } },
            modifier = modifier,
        )
    }
}
