/*
 * Lets the user choose which joined members hold one role. The node reads the role from its
 * Inputs, builds a presenter for it and renders ChangeRolesView with that presenter's state. Each
 * member gets a switch that sends a toggle. Save appears only when the selection differs from the
 * current holders. A finished save returns to the previous screen whether it succeeded or failed.
 */
package io.element.android.features.rolesandpermissions.impl.roles

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.bumble.appyx.core.modality.BuildContext
import com.bumble.appyx.core.node.Node
import com.bumble.appyx.core.plugin.Plugin
import io.element.android.features.rolesandpermissions.impl.RoomMemberRole
import io.element.android.libraries.architecture.NodeInputs
import io.element.android.libraries.designsystem.components.async.AsyncActionView
import io.element.android.libraries.designsystem.components.preferences.PreferencePage
import io.element.android.libraries.designsystem.components.preferences.PreferenceSwitch
import io.element.android.libraries.designsystem.theme.components.Button
import ua.tubody.messenger.R

/** The joined members, each with a switch for the role; Save writes the changes. */
@Composable
fun ChangeRolesView(
    state: ChangeRolesState,
    onBackClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    // Every role except Admin, User included, gets the moderators title.
    val title = if (state.role == RoomMemberRole.Admin) R.string.screen_roles_and_permissions_admins else R.string.screen_roles_and_permissions_moderators
    PreferencePage(title = stringResource(title), onBackClick = onBackClick, modifier = modifier) {
        state.members.forEach { userId ->
            PreferenceSwitch(
                title = userId,
                isChecked = userId in state.selectedUsers,
                onCheckedChange = { state.eventSink(ChangeRolesEvent.ToggleSelection(userId)) },
            )
        }
        if (state.hasPendingChanges) {
            Button(stringResource(R.string.action_save), { state.eventSink(ChangeRolesEvent.Save) })
        }
    }
    // Success navigates back, and dismissing an error also goes back, so a failed save loses the
    // selection.
    AsyncActionView(async = state.saveAction, onSuccess = { onBackClick() }, onErrorDismiss = onBackClick)
}

/** Choosing the members that hold one role; the role comes in as [Inputs]. */
class ChangeRolesNode(
    buildContext: BuildContext,
    plugins: List<Plugin>,
    presenterFactory: ChangeRolesPresenter.Factory,
) : Node(buildContext, plugins = plugins) {
    data class Inputs(val role: RoomMemberRole) : NodeInputs

    /**
     * A missing Inputs falls back to Admin instead of throwing.
     */
    private val presenter = presenterFactory.create(plugins.filterIsInstance<Inputs>().firstOrNull()?.role ?: RoomMemberRole.Admin)

    @Composable
    override fun View(modifier: Modifier) {
        ChangeRolesView(state = presenter.present(), onBackClick = ::navigateUp, modifier = modifier)
    }
}
